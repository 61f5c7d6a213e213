package app.carousel;

/**
 * 캐러셀 방향 열거형.
 */
public enum Orientation {
    /**
     * CarouselState.getOrientation returns HORIZONTAL when no orientation has been set.
     */
    HORIZONTAL,
    VERTICAL
}
