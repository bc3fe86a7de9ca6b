import javax.microedition.lcdui.Image;

public class Effect extends AnimatedSprite{
	
	public boolean hidden;
	public int type;
	public int step;
	public int countdown;
	
    public Effect(Image image, int width, int height) {
		super(image, width, height);
	}
    
    public void hide() {
    	hidden = true;
    }
    
    /**
     * Types 0, 1 and 2 set the frame, step and countdown. Any other type keeps the previous ones
     * but still moves the effect and clears hidden.
     */
    public void play(int atX, int atY, int type) {    	
    	this.type = type;
    	if(this.type == 0) {
			setFrame(0);
			step = 0;
			countdown = 10;
    	}
    	else if(this.type == 1) {
			setFrame(1);
			step = 1;
			countdown = 10;    		
    	}
    	else if(this.type == 2) {
			setFrame(2);
			step = 2;
			countdown = 68;
    	}
    	setPosition(atX, atY);
    	hidden = false;
    }
}
