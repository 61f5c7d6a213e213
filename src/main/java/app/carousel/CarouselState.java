/*
 * Holds a carousel's configuration and runtime state as a plain mutable set of fields: layout,
 * transition settings, scroll and animation flags, spacing, indicator mode and item limits. The
 * setters store values without checks, so any range rules belong to callers. The getters for the
 * three object-typed settings replace null with a default and store it, so they never return null,
 * even before a setter runs. Setting one of them to null again brings the default back on the next
 * read. No synchronization is applied.
 */
package app.carousel;

/**
 * 캐러셀 상태 관리 클래스.
 */
public class CarouselState {
    
    // 기본 상태 정보
    private int selectedIndex;
    private int previousPage;
    private int currentPage;
    
    // 레이아웃 설정
    private Orientation orientation;
    private int pageWidth;
    private int pageHeight;
    private int visiblePages; 
    /**
     * Starts at 3 rather than 0. setInitialIndex overwrites it without checking it against
     * itemCount or maxItems.
     */
    private int initialIndex = 3; // 기본값 3
    
    // 트랜지션 설정
    private Ba.a_2 transitionType;
    private boolean looping;
    private long delayMillis;
    /**
     * Starts at -1, which differs from any non-negative duration a caller sets. The getter returns
     * it unchanged, so readers see -1 until setTransitionDuration runs.
     */
    private int transitionDuration = -1; // 기본값 -1
    
    // 스크롤 및 상태
    private int scrollPosition;
    private boolean smoothScroll;
    private boolean animating;
    private boolean autoPlay;
    private long timestamp;
    private boolean clipToPadding;
    
    // 간격 및 여백
    private int marginStart;
    private int marginEnd;
    private int startPadding;
    private int endPadding;
    private int pageSpacing;
    
    // 시각적 요소
    private IndicatorMode indicatorMode;
    /**
     * Starts at the Java default of 0.0f, not 1.0f. A size multiplied by it before setScaleFactor
     * runs comes out as 0, for example 200 * 0.0f = 0.
     */
    private float scaleFactor;
    /**
     * itemCount and maxItems are independent fields. Nothing here keeps itemCount at or below
     * maxItems, or keeps selectedIndex inside either bound.
     */
    private int itemCount;
    private int maxItems;

    // Getters
    public Ba.a_2 getTransitionType() {
        // The null check writes NONE back into the field, so later reads return that stored value
        // until setTransitionType replaces it.
        if (transitionType == null) {
            transitionType = Ba.a_2.NONE;
        }
        return transitionType;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public int getInitialIndex() {
        return initialIndex;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getVisiblePages() {
        return visiblePages;
    }

    public Orientation getOrientation() {
        // Falls back to HORIZONTAL on the first read when no orientation was set, or after
        // setOrientation(null).
        if (orientation == null) {
            orientation = Orientation.HORIZONTAL;
        }
        return orientation;
    }

    public int getTransitionDuration() {
        return transitionDuration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }


    public boolean getLooping() {
        return looping;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public int getItemCount() {
        return itemCount;
    }

    public IndicatorMode getIndicatorMode() {
        // Off is the fallback, so a carousel with no mode set reports Off rather than null.
        if (indicatorMode == null) {
            indicatorMode = IndicatorMode.Off;
        }
        return indicatorMode;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public int getPageSpacing() {
        return pageSpacing;
    }

    public int getStartPadding() {
        return startPadding;
    }

    public int getEndPadding() {
        return endPadding;
    }

    public int getMarginEnd() {
        return marginEnd;
    }

    public int getMarginStart() {
        return marginStart;
    }

    public boolean getAnimating() {
        return animating;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    // Setters
    public void setTransitionType(Ba.a_2 type) {
        this.transitionType = type;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setInitialIndex(int initialIndex) {
        this.initialIndex = initialIndex;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setVisiblePages(int visiblePages) {
        this.visiblePages = visiblePages;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setTransitionDuration(int duration) {
        this.transitionDuration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAutoPlay(boolean val) {
        this.autoPlay = val;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        this.indicatorMode = indicatorMode;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setPageSpacing(int spacing) {
        this.pageSpacing = spacing;
    }

    public void setStartPadding(int paddingStart) {
        this.startPadding = paddingStart;
    }

    public void setEndPadding(int endPadding) {
        this.endPadding = endPadding;
    }

    public void setMarginEnd(int val) {
        this.marginEnd = val;
    }

    public void setMarginStart(int val) {
        this.marginStart = val;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setScrollPosition(int position) {
        this.scrollPosition = position;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    /**
     * Assigns currentPage only. previousPage changes only through its own setter, so it is not
     * shifted here.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setClipToPadding(boolean clipToPadding) {
        this.clipToPadding = clipToPadding;
    }

    public void setSmoothScroll(boolean val) {
        this.smoothScroll = val;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }
}
