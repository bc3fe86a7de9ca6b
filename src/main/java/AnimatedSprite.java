import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class AnimatedSprite extends Entity {
	private Image image;        // the image to draw
	private Image flippedImage; // the image to draw if the sprite is flipped
	private int frame;          // the current animation frame
	private int frameCount;     // the animation frame count
	private int framesPerRow;   // the number of animation frames in each row
	private int frameRows;	// the number of frame rows in the image
	private int offsetX;        // (frame.x*width) in pixels
	private int offsetY;        // (frame.y*height) in pixels
	
	// ====================================================================
	// CONSTRUCTOR AND METHODS
	// ====================================================================

	// constructor
	public AnimatedSprite(Image image, int tileWidth, int tileHeight) {
		
		this.image = image ;
		frame = 0 ;
		super.body.width = tileWidth ; super.body.height = tileHeight ;
		// Frames run left to right, then top to bottom.
		framesPerRow = image.getWidth() / tileWidth ;
		frameRows = image.getHeight() / tileHeight;

		// The count is doubled: the first half uses the normal image, the second half the mirrored
		// one. A 64x32 image with 16x16 frames gives 16 frames.
		frameCount = 2 * framesPerRow * frameRows ;

		// If the mirrored copy fails, flippedImage stays null and the error is only printed.
		try{		
			// mirrored copy of the image
			flippedImage = Image.createImage(image,0,0,image.getWidth(),image.getHeight(),Sprite.TRANS_MIRROR);
		} catch (Exception e){System.out.println("create Sprite"+e);}

	}

	// sets the frame number
	public void setFrame(int frame) 
	{
		// Out-of-range frames are ignored, keeping the current frame and offsets.
		if (frame >= 0 && frame < frameCount)
		{
			this.frame = frame;
			// calculate which portion of the image is the frame
			// If we are on the second half of the animations change
			if (this.frame < frameCount / 2)
			{
				offsetX = (this.frame % framesPerRow) * body.width;
				offsetY = (this.frame / framesPerRow) * body.height;
			}
			else // make everything backwards for flip
			{
				// Second-half frames map to cells in reverse order: with 16 frames, frame 8 uses
				// cell 7 and frame 15 uses cell 0.
				offsetX = (((frameCount - this.frame - 1) % framesPerRow) * body.width);
				offsetY = (((frameCount - this.frame - 1) / framesPerRow) * body.height);
			}
		}
	}

	// Gets the frame number
	public int getFrame(){
		return frame;
	}
	
	// sets the animation to be on the next frame
	public void nextFrame() {
		// Wraps from the last mirrored frame back to frame 0.
		setFrame((frame + 1) % frameCount);
	}

	public boolean collidesWith(Entity sprite, int deltaX, int deltaY, int width, int height) {
		// The area tested is the other entity's position plus an offset, with the given size
		// rather than that entity's body size.
		if (body.overlapsRect(sprite.body.x + deltaX, sprite.body.y + deltaY, width, height)) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean collidesWithArea(int deltaX, int deltaY, int width, int height, Entity sprite, int areaX, int areaY, int areaWidth, int areaHeight) {
		// Here this sprite's own box is the one moved and resized, tested against an area placed
		// relative to the other entity.
		if (body.overlapsMoved(deltaX, deltaY, width, height, sprite.body.x +areaX, sprite.body.y + areaY, areaWidth, areaHeight)) {
			return true;
		}
		else {
			return false;
		}
	}

	// Method that actually draws the animation
	public void draw(Graphics g) {
		
		// save the current clip
		int clipX = g.getClipX() ; 
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		
		// restrict the clip to the bounds of the sprite and draw the frame
		g.setClip(body.x, body.y, body.width, body.height);
		// Frames below half of frameCount draw from image, the rest from flippedImage.
		g.drawImage((frame < frameCount / 2 ? image : flippedImage), body.x - offsetX, body.y - offsetY, Graphics.LEFT | Graphics.TOP);
		
		// restore the clip
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
