package android.support.compat;

public final class R {
	public static final class attr {
		public static final int alpha = 0x7f020027;
		public static final int font = 0x7f02007f;
		public static final int fontProviderAuthority = 0x7f020081;
		public static final int fontProviderCerts = 0x7f020082;
		public static final int fontProviderFetchStrategy = 0x7f020083;
		public static final int fontProviderFetchTimeout = 0x7f020084;
		public static final int fontProviderPackage = 0x7f020085;
		public static final int fontProviderQuery = 0x7f020086;
		public static final int fontStyle = 0x7f020087;
		public static final int fontVariationSettings = 0x7f020088;
		public static final int fontWeight = 0x7f020089;
		public static final int ttcIndex = 0x7f02016f;
	}

	public static final class id {
		public static final int action_container = 0x7f07000e;
		public static final int action_divider = 0x7f070010;
		public static final int action_image = 0x7f070011;
		public static final int action_text = 0x7f07001b;
		public static final int actions = 0x7f07001c;
		public static final int async = 0x7f07002a;
		public static final int blocking = 0x7f07002d;
		public static final int chronometer = 0x7f070035;
		public static final int forever = 0x7f07004c;
		public static final int icon = 0x7f070054;
		public static final int icon_group = 0x7f070055;
		public static final int info = 0x7f070058;
		public static final int italic = 0x7f07005a;
		public static final int line1 = 0x7f07005d;
		public static final int line3 = 0x7f07005e;
		public static final int normal = 0x7f070086;
		public static final int notification_background = 0x7f070087;
		public static final int notification_main_column = 0x7f070088;
		public static final int notification_main_column_container = 0x7f070089;
		public static final int right_icon = 0x7f070092;
		public static final int right_side = 0x7f070093;
		public static final int text = 0x7f0700b7;
		public static final int text2 = 0x7f0700b8;
		public static final int time = 0x7f0700bb;
		public static final int title = 0x7f0700bc;
		public static final int tag_transition_group = 0x7f0700b4;
		public static final int tag_unhandled_key_event_manager = 0x7f0700b5;
		public static final int tag_unhandled_key_listeners = 0x7f0700b6;
	}

	public static final class styleable {
		public static final int[] ColorStateListItem = new int[]{0x010101a5, 0x0101031f, 0x7f020027};
		public static final int ColorStateListItem_alpha = 2;
		public static final int ColorStateListItem_android_alpha = 1;
		public static final int ColorStateListItem_android_color = 0;
		public static final int[] FontFamily = new int[]{
				0x7f020081, 0x7f020082, 0x7f020083, 0x7f020084, 0x7f020085, 0x7f020086
		};
		public static final int[] FontFamilyFont = new int[]{
				0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f02007f, 0x7f020087, 0x7f020088, 0x7f020089, 0x7f02016f
		};
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] GradientColor = new int[]{
				0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513
		};
		public static final int[] GradientColorItem = new int[]{0x010101a5, 0x01010514};
		public static final int GradientColorItem_android_color = 0;
		public static final int GradientColorItem_android_offset = 1;
		public static final int GradientColor_android_centerColor = 7;
		public static final int GradientColor_android_centerX = 3;
		public static final int GradientColor_android_centerY = 4;
		public static final int GradientColor_android_endColor = 1;
		public static final int GradientColor_android_endX = 10;
		public static final int GradientColor_android_endY = 11;
		public static final int GradientColor_android_gradientRadius = 5;
		public static final int GradientColor_android_startColor = 0;
		public static final int GradientColor_android_startX = 8;
		public static final int GradientColor_android_startY = 9;
		public static final int GradientColor_android_tileMode = 6;
		public static final int GradientColor_android_type = 2;
	}
}
