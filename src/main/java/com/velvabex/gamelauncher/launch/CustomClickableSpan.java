package com.velvabex.gamelauncher.launch;

import android.text.style.ClickableSpan;

/**
 * A link in the launcher's text; subclasses say what a click does.
 */
public abstract class CustomClickableSpan extends ClickableSpan {
}
