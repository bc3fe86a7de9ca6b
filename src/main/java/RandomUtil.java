/*
 * Shares one Random for bounded integers and loads images, printing any failure and returning
 * null.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public class RandomUtil {

	public static Random random = new Random();

	public static int nextRandom (int max) {

		// The unsigned shift clears the sign bit, so a positive max yields 0 to max-1.
		if (max > 0)
			return ((random.nextInt() >>> 1) % max);
		else
			return (random.nextInt() % (max *= -1));
	}

	public static Image loadImage (String name) {
		try {
			return Image.createImage(name);
		}
		catch (Exception ex) {
			System.out.println(name + ex);
			return null;
		}
	}	
}
