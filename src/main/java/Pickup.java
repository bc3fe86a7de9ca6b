/*
 * Tracks a collectable item that starts out waiting and is given a value and damage by its kind.
 * While it waits, each tick keeps it visible and sets its vanish timer. Calling drop() ends the
 * waiting and hides it, after which tick has no effect.
 */
import javax.microedition.lcdui.Image;

public class Pickup extends AnimatedSprite {
	public boolean airborne = false;
	public boolean visible = false;
	public boolean dropping, hit, waiting, pending;
	public int stage = 0;
	public int counter;
	public int hopStep = 8;
	public int timer;
	public int vanishTimer;
	public int frameWidth;
	public int frameHeight;
	public int multiplier = 1;
	public int kind;
	public int value, damage;

	public Pickup(Image image, int frameWidth, int frameHeight, int startX,
			int startY, int power) {
		super(image, frameWidth, frameHeight);
		// The kind is kept for tick(), which picks the vanish timer from it; for example kind 12
		// gets value 60, damage 2 and vanishTimer 8.
		kind = power;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		setPosition(startX, startY);
		setFrame(0);
		dropping = false;
		airborne = false;
		visible = false;
		stage = 0;
		multiplier = 1;
		waiting = true;
		pending = false;
		counter = 0;
		timer = 0;
		vanishTimer = 0;

		// Kinds 0 to 2 share value 1 and damage 0. Kinds not listed leave value and damage at 0.
		if (power == 0 || power == 1 || power == 2) {
			value = 1;
			damage = 0;
		}else if (power == 10) {
			value = 10;
			damage = 1;
		} else if (power == 11) {
			value = 20;
			damage = 1;
		}else if (power == 12) {
			value = 60;
			damage = 2;
		}else if (power == 13) {
			value = 100;
			damage = 2;
		}else if (power == 14) {
			value = 20;
			damage = 1;
		}else if (power == 15) {
			value = 20;
			damage = 1;
		}else if (power == 16) {
			value = 2000;
			damage = 2;
		}
	}

	/**
	 * Clearing waiting here is what stops tick() from making the pickup visible again.
	 */
	public void drop() {
		dropping = true;
		waiting = false;
		visible = false;
	}

	public void tick() {
		if (waiting) {
			dropping = false;
			// Kinds below 3 get vanishTimer 6, all others 8. waiting stays set, so this repeats on
			// every call.
			if (kind < 3) {
				vanishTimer = 6;
			} else {
				vanishTimer = 8;
			}
			visible = true;
		} 
	}
	/**
	 * Returns the frame width given to the constructor, the same number AnimatedSprite stored in
	 * body.width.
	 */
	public int getWidth() {
		return frameWidth;
	}
	public int getHeight() {
		return frameHeight;
	}

}
