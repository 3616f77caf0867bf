package com.Ralviza;

/**
 * Live view settings: play every channel on opening, keep the picture's aspect ratio, and the
 * stream asked for (0 main, 1 sub).
 */
public class OptionInfo {
	public boolean IsAuto;
	public boolean IsScaleFitCenter;
	public int StreamType;
}
