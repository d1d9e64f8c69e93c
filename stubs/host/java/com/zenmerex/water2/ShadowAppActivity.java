// Stand-in for the Cocos2d-x game's C++ side: AppActivity's native methods, each call recorded and printed.
package com.zenmerex.water2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
	public static final List<String> calls = new ArrayList<>();

	/**
	 * Each native call only records its name and returns 0; none of the game's own code runs.
	 */
	static int game(String name) {
		calls.add(name);
		System.out.println("game: " + name);
		return 0;
	}

	@Implementation protected int nativeHint1() { return game("nativeHint1"); }
	@Implementation protected int nativeHint2() { return game("nativeHint2"); }
	@Implementation protected int nativeHint3() { return game("nativeHint3"); }
	@Implementation protected int nativeHint1InGame() { return game("nativeHint1InGame"); }
	@Implementation protected int nativeHint2InGame() { return game("nativeHint2InGame"); }
	@Implementation protected int nativeHint3InGame() { return game("nativeHint3InGame"); }
	@Implementation protected int nativeNoAD() { return game("nativeNoAD"); }
	@Implementation protected int nativeNoADInGame() { return game("nativeNoADInGame"); }
}
