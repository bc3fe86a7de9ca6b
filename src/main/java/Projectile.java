import javax.microedition.lcdui.Image;

public class Projectile extends Sprite {
	
	public boolean active;
	public int damage,lifetime,power;
	
    public Projectile(Image image, int width, int height) {
		super(image, width, height);
		activate();
	}
    
    public void activate() {
		active = true;
	}
    /**
     * Stores position and parameters, and clears active: a clear flag means in flight (see
     * GameCanvas). The power parameter shadows the field, hence this.power.
     */
    public void fire(int sx, int sy, int atk, int duration, int power) {
        active = false;
    	setPosition(sx, sy);
    	damage = atk;
    	lifetime = duration;
    	this.power = power;
    }
    
}
