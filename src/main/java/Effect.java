import javax.microedition.lcdui.Image;

public class Effect extends AnimatedSprite{
	
	public boolean looping;
	public int type;
	public int step;
	public int stagePhase;
	
    public Effect(Image image, int width, int height) {
		super(image, width, height);
	}
    
    public void restart() {
    	looping = true;
    }
    
    /**
     * Types 0, 1 and 2 set the frame, step and stagePhase. Any other type keeps the previous ones
     * but still moves the effect and clears looping.
     */
    public void play(int atX, int atY, int type) {    	
    	this.type = type;
    	if(this.type == 0) {
			setFrame(0);
			step = 0;
			stagePhase = 10;
    	}
    	else if(this.type == 1) {
			setFrame(1);
			step = 1;
			stagePhase = 10;    		
    	}
    	else if(this.type == 2) {
			setFrame(2);
			step = 2;
			stagePhase = 68;
    	}
    	setPosition(atX, atY);
    	looping = false;
    }
}
