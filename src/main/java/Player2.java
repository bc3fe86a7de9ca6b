import javax.microedition.lcdui.Image;

public class Player2 extends AnimatedSprite {
        
        public int fallSpeed = 16, jumpSpeed = 16;
        public int lives,
                health, // the player dies once this reaches 0
                dead, // 1 once the player is dead
                swingTimer, // counts up while swinging
                specialTimer, // counts up during the special move
                throwTimer,
                blinkTimer,
                deathTimer,
                specialGauge, // counts up to 200 while alive
                darts;
        
        public boolean facingLeft, throwing = false, rising = false, onSlope = false,
                standing = true, hit = false,swinging = false, usingSpecial = false, jumping = false, hurt;
    
    public Player2(Image image, int width, int height) { 
        super(image, width, height); 
        reset(0); 
    } 
	
    /**
     * Stage 0 clears lives and specialGauge, stage 1 takes one from lives, and stage 2 keeps both.
     * Every stage then resets health, dead, the other timers and all flags.
     */
    public void reset(int stage) {
		
		if (stage == 0) {
			lives = 0;
			specialGauge = 0;
			darts = 30;
		}
		else if (stage == 1) { 
			lives--;
			specialGauge = 0;
			darts = 30;		
		}
		else if (stage == 2) {
			darts = 30;
		} 

		health = 20; 
		dead = 0; 

        swingTimer = 0; 
        specialTimer = 0; 
        throwTimer = 0;
		blinkTimer = 0;
		deathTimer = 0;
		
		facingLeft = false; 
		throwing = false; 
		rising = false; 
		onSlope = false; 
		standing = true; 
		hit = false; 
        swinging = false; 
        usingSpecial = false; 
		jumping = false; 
		hurt = false;
		
		jumpSpeed = 16;
	}
    
    public void update() {

        // Only reset clears dead once it is set, so deathTimer keeps counting each update after
        // this.
        if (health <= 0) {
             dead = 1;  
        }
        
        if (swinging) {   swingTimer++; }
        if (usingSpecial) { specialTimer++; }
        if (jumping) { throwTimer++; }

        // specialGauge stops counting once dead and is held at 200.
        if (dead == 1) { deathTimer++; }
        else if (specialGauge < 200) { specialGauge++; }
        else { specialGauge = 200; }
        
        // A hurt blink lasts 8 updates: on the eighth, blinkTimer wraps to 0 and hurt is cleared.
        if(hurt){
        	blinkTimer++;
        	if(blinkTimer == 8){
        		blinkTimer = 0;
        		hurt = false;
        	}
        }

		// hit is cleared at the end of every update, so a set value is seen for at most one
		// update.
		hit = false;
	}
}
