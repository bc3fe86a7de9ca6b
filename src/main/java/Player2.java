import javax.microedition.lcdui.Image;

public class Player2 extends AnimatedSprite {
        
        public int tileWidth = 16, jumpSpeed = 16;
        public int lives,
                timer, // the player dies once this reaches 0
                dead, // 1 once the player is dead
                counter, // counts up while running
                attackTimer, // counts up while jumping
                hurtTimer,
                blinkTimer,
                deathTimer,
                idleTime, // counts up to 200 while alive
                idleLimit;
        
        public boolean onGround, hurting = false, attacking = false, dying = false,
                canMove = true, hit = false,running = false, jumping = false, falling = false, shooting;
    
    public Player2(Image image, int width, int height) { 
        super(image, width, height); 
        reset(0); 
    } 
	
    /**
     * Stage 0 clears lives and idleTime, stage 1 takes one from lives, and stage 2 keeps both.
     * Every stage then resets timer, dead, the other timers and all flags.
     */
    public void reset(int stage) {
		
		if (stage == 0) {
			lives = 0;
			idleTime = 0;
			idleLimit = 30;
		}
		else if (stage == 1) { 
			lives--;
			idleTime = 0;
			idleLimit = 30;		
		}
		else if (stage == 2) {
			idleLimit = 30;
		} 

		timer = 20; 
		dead = 0; 

        counter = 0; 
        attackTimer = 0; 
        hurtTimer = 0;
		blinkTimer = 0;
		deathTimer = 0;
		
		onGround = false; 
		hurting = false; 
		attacking = false; 
		dying = false; 
		canMove = true; 
		hit = false; 
        running = false; 
        jumping = false; 
		falling = false; 
		shooting = false;
		
		jumpSpeed = 16;
	}
    
    public void update() {

        // Only reset clears dead once it is set, so deathTimer keeps counting each update after
        // this.
        if (timer <= 0) {
             dead = 1;  
        }
        
        if (running) {   counter++; }
        if (jumping) { attackTimer++; }
        if (falling) { hurtTimer++; }

        // idleTime stops counting once dead and is held at 200.
        if (dead == 1) { deathTimer++; }
        else if (idleTime < 200) { idleTime++; }
        else { idleTime = 200; }
        
        // A shot lasts 8 updates: on the eighth, blinkTimer wraps to 0 and shooting is cleared.
        if(shooting){
        	blinkTimer++;
        	if(blinkTimer == 8){
        		blinkTimer = 0;
        		shooting = false;
        	}
        }

		// hit is cleared at the end of every update, so a set value is seen for at most one
		// update.
		hit = false;
	}
}
