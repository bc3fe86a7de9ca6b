import javax.microedition.lcdui.Image;

public class Projectile extends Sprite {
	
	public boolean idle;
	public int speedX,speedY,power;
	
    public Projectile(Image image, int width, int height) {
		super(image, width, height);
		recycle();
	}
    
    public void recycle() {
		idle = true;
	}
    /**
     * Stores position and parameters, and clears idle: the projectile is in flight until
     * recycle(). The power parameter shadows the field, hence this.power.
     */
    public void fire(int sx, int sy, int speedX, int speedY, int power) {
        idle = false;
    	setPosition(sx, sy);
    	this.speedX = speedX;
    	this.speedY = speedY;
    	this.power = power;
    }
    
}
