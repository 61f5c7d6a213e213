package app.carousel;

/**
 * 인디케이터 모드 열거형.
 */
public enum IndicatorMode {
    /**
     * CarouselState.getIndicatorMode returns Off when no mode has been set.
     */
    On,
    Off,
    Auto
}
