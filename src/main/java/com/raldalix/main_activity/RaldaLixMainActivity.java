/*
 * Subclasses Unity's player activity without adding or overriding anything.
 */
package com.raldalix.main_activity;

import com.unity3d.player.UnityPlayerActivity;

public class RaldaLixMainActivity extends UnityPlayerActivity {
}
