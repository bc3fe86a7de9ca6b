import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Entity {
	public Image   image;       // the image to draw
	private int   frame;        // the current animation frame
	private int   frameCount;   // the animation frame count
	private int   framesPerRow; // the number of animation frames in each row
	private int	  frameRows;	// the number of frame rows in the image
	private int   offsetX;      // (frame.x*width) in pixels
	private int   offsetY;      // (frame.y*height) in pixels
	
	// ====================================================================
	// CONSTRUCTOR AND METHODS
	// ====================================================================

	// constructor
	public Sprite(Image image, int tileWidth, int tileHeight) {
		this.image = image ;
		super.body.width = tileWidth ;
		super.body.height = tileHeight ;
		framesPerRow = image.getWidth() / tileWidth ;
		frameRows = image.getHeight() / tileHeight;
		// There is no mirrored half here: a 64x32 image with 16x16 frames gives 8 frames.
		frameCount = framesPerRow * frameRows ;
		offsetX = 0 ;
		offsetY = 0 ;
		frame = 0;
	}

	// sets the frame number
	public void setFrame(int frame) {
		// Out-of-range frames are ignored, keeping the current frame and offsets.
		if (frame >= 0 && frame < frameCount)
		{
			this.frame = frame ;
			// calculate which portion of the image is the frame
			offsetX = (frame % framesPerRow) * body.width ;
			offsetY = (frame / framesPerRow) * body.height ;
		}
	}

	// sets the animation to be on the next frame
	public void nextFrame() {
		// If the image is smaller than one frame, frameCount is 0 and the modulo throws
		// ArithmeticException.
		setFrame((frame + 1) % frameCount);
	}

	public boolean collidesWith(Entity sprite) {
		// Edges are inclusive, so touching sprites collide.
		if (body.overlaps(sprite.body)) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean collidesWithArea(Entity sprite, int areaX, int areaY, int areaWidth, int areaHeight) {
		// The area is placed relative to the other entity's position and is tested against this
		// sprite's unmoved body.
		if (body.overlapsRect(sprite.body.x +areaX, sprite.body.y + areaY, areaWidth, areaHeight)) {
			return true;
		}
		else {
			return false;
		}
	}

	// Method that actually draws the animation
	public void draw(Graphics g) {
		// With a single frame, the offsets are always 0, so the image is drawn whole without
		// changing the clip.
		if (frameCount > 1) {
			// save the current clip
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipWidth = g.getClipWidth();
			int clipHeight = g.getClipHeight();
			
			// restrict the clip to the bounds of the sprite and draw the frame
			g.setClip(body.x, body.y, body.width, body.height);
			g.drawImage(image, body.x - offsetX, body.y - offsetY, Graphics.LEFT | Graphics.TOP);
			
			// restore the clip
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		} else {
			g.drawImage(image, body.x, body.y, Graphics.LEFT | Graphics.TOP);
		}
	}
}
