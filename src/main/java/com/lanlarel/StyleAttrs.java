package com.lanlarel;

/**
 * Each index constant must equal the position of its attribute in the matching array, because a
 * TypedArray holds values in the order the array lists them.
 */
public abstract class StyleAttrs {

	/**
	 * Reordering or inserting an entry here means renumbering every BannerSlider_ constant after
	 * it.
	 */
	public static final int[] BannerSlider = {
			R.attr.animateIndicators,
			R.attr.defaultBanner,
			R.attr.defaultIndicators,
			R.attr.emptyView,
			R.attr.hideIndicators,
			R.attr.indicatorSize,
			R.attr.interval,
			R.attr.loopSlides,
			R.attr.selected_slideIndicator,
			R.attr.unselected_slideIndicator
	};
	/**
	 * The value is the position in BannerSlider, e.g. 9 is the tenth and last entry,
	 * unselected_slideIndicator.
	 */
	public static final int BannerSlider_animateIndicators = 0;
	public static final int BannerSlider_defaultBanner = 1;
	public static final int BannerSlider_defaultIndicators = 2;
	public static final int BannerSlider_emptyView = 3;
	public static final int BannerSlider_hideIndicators = 4;
	public static final int BannerSlider_indicatorSize = 5;
	public static final int BannerSlider_interval = 6;
	public static final int BannerSlider_loopSlides = 7;
	public static final int BannerSlider_selected_slideIndicator = 8;
	public static final int BannerSlider_unselected_slideIndicator = 9;

	public static final int[] FontButton = {
			R.attr.fontButton
	};
	/**
	 * The three font arrays each hold one attribute, so their only index is 0.
	 */
	public static final int FontButton_fontButton = 0;

	public static final int[] FontEditText = {
			R.attr.fontText
	};
	public static final int FontEditText_fontText = 0;

	public static final int[] FontTextView = {
			R.attr.fontTextView
	};
	public static final int FontTextView_fontTextView = 0;


	/**
	 * The 13 entries map to indexes 0 to 12 in the order listed, e.g. siRadius is the seventh
	 * entry, so it is 6.
	 */
	public static final int[] ShaderImageView = {
			R.attr.siArrowPosition,
			R.attr.siBorderAlpha,
			R.attr.siBorderColor,
			R.attr.siBorderType,
			R.attr.siBorderWidth,
			R.attr.siForeground,
			R.attr.siRadius,
			R.attr.siShape,
			R.attr.siSquare,
			R.attr.siStrokeCap,
			R.attr.siStrokeJoin,
			R.attr.siStrokeMiter,
			R.attr.siTriangleHeight
	};
	public static final int ShaderImageView_siArrowPosition = 0;
	public static final int ShaderImageView_siBorderAlpha = 1;
	public static final int ShaderImageView_siBorderColor = 2;
	public static final int ShaderImageView_siBorderType = 3;
	public static final int ShaderImageView_siBorderWidth = 4;
	public static final int ShaderImageView_siForeground = 5;
	public static final int ShaderImageView_siRadius = 6;
	public static final int ShaderImageView_siShape = 7;
	public static final int ShaderImageView_siSquare = 8;
	public static final int ShaderImageView_siStrokeCap = 9;
	public static final int ShaderImageView_siStrokeJoin = 10;
	public static final int ShaderImageView_siStrokeMiter = 11;
	public static final int ShaderImageView_siTriangleHeight = 12;

	/**
	 * Framework attributes fill positions 0 to 20 and the two app attributes come last, at 21 and
	 * 22.
	 */
	public static final int[] StickyListHeadersListView = {
			android.R.attr.scrollbarStyle,
			android.R.attr.padding,
			android.R.attr.paddingLeft,
			android.R.attr.paddingTop,
			android.R.attr.paddingRight,
			android.R.attr.paddingBottom,
			android.R.attr.scrollbars,
			android.R.attr.fadingEdgeLength,
			android.R.attr.clipToPadding,
			android.R.attr.listSelector,
			android.R.attr.drawSelectorOnTop,
			android.R.attr.scrollingCache,
			android.R.attr.transcriptMode,
			android.R.attr.cacheColorHint,
			android.R.attr.divider,
			android.R.attr.dividerHeight,
			android.R.attr.choiceMode,
			android.R.attr.fastScrollEnabled,
			android.R.attr.overScrollMode,
			android.R.attr.fastScrollAlwaysVisible,
			android.R.attr.requiresFadingEdge,
			R.attr.hasStickyHeaders,
			R.attr.isDrawingListUnderStickyHeader
	};
	/**
	 * These constants are sorted by name, not by index. cacheColorHint is 13 because it is the
	 * fourteenth entry in the array.
	 */
	public static final int StickyListHeadersListView_android_cacheColorHint = 13;
	public static final int StickyListHeadersListView_android_choiceMode = 16;
	public static final int StickyListHeadersListView_android_clipToPadding = 8;
	public static final int StickyListHeadersListView_android_divider = 14;
	public static final int StickyListHeadersListView_android_dividerHeight = 15;
	public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
	public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
	public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
	public static final int StickyListHeadersListView_android_fastScrollEnabled = 17;
	public static final int StickyListHeadersListView_android_listSelector = 9;
	public static final int StickyListHeadersListView_android_overScrollMode = 18;
	public static final int StickyListHeadersListView_android_padding = 1;
	public static final int StickyListHeadersListView_android_paddingBottom = 5;
	public static final int StickyListHeadersListView_android_paddingLeft = 2;
	public static final int StickyListHeadersListView_android_paddingRight = 4;
	public static final int StickyListHeadersListView_android_paddingTop = 3;
	public static final int StickyListHeadersListView_android_requiresFadingEdge = 20;
	public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
	public static final int StickyListHeadersListView_android_scrollbars = 6;
	public static final int StickyListHeadersListView_android_scrollingCache = 11;
	public static final int StickyListHeadersListView_android_transcriptMode = 12;
	/**
	 * The first app-defined attribute follows the 21 framework ones, so it is 21.
	 */
	public static final int StickyListHeadersListView_hasStickyHeaders = 21;
	public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;
}
