/*
 * Checks that opening item 3 of the main menu ends the MIDlet through notifyDestroyed. The shared
 * MicroEmulator is swapped for a dynamic proxy that records that one call in a one-element array,
 * since the anonymous handler can only capture final locals, and passes every other call on.
 */
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class ExitTest extends MidletHarness {

	@Test
	public void exitOnTheMainMenuEndsTheMidlet() throws Exception {
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		final boolean[] destroyed = new boolean[1];
		// The emulator would exit the JVM or start its launcher: notifyDestroyed is only noted.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {MicroEmulator.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("notifyDestroyed")) {
							destroyed[0] = true;
							return null;
						}
						// Calls go to the emulator captured before the swap, so the proxy never
						// calls itself.
						return method.invoke(emulator, args);
					}
				}));
		chooseOnMainMenu(3);
		assertTrue(destroyed[0]);
	}
}
