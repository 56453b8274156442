package com.htc.lib1.masthead;

/**
 * Holds the ids of raw audio resources, all in the 0x7f07 type block, so each value must stay
 * unique within that block.
 */
public final class R$raw {

	public static final int fallbackring_htc = 0x7f070000;
	public static final int pulldown = 0x7f070002;
	public static final int sound_clouds = 0x7f070003;
	public static final int sound_cold = 0x7f070004;
	public static final int sound_fog = 0x7f070005;
	public static final int sound_hot = 0x7f070006;
	public static final int sound_showers = 0x7f070007;
	public static final int sound_snow = 0x7f070008;
	public static final int sound_sunny = 0x7f070009;
	public static final int sound_thunder = 0x7f07000a;
	public static final int sound_windy = 0x7f07000b;
	public static final int updating = 0x7f07000c;
}
