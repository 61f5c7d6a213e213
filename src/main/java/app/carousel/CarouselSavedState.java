/*
 * Carries a carousel's scroll position, page count and last index through a Parcel, next to the
 * view's own saved state. writeToParcel writes the superclass state and then the three ints. The
 * private Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package app.carousel;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 캐러셀 상태 저장/복원을 위한 SavedState 클래스.
 */
public class CarouselSavedState extends View.BaseSavedState {
    
    /**
     * The Parcelable machinery uses this to rebuild instances, and createFromParcel passes the
     * Parcel to the private constructor below.
     */
    public static final Parcelable.Creator<CarouselSavedState> CREATOR = new Parcelable.Creator<CarouselSavedState>() {
        @Override
        public CarouselSavedState createFromParcel(Parcel source) {
            return new CarouselSavedState(source);
        }

        @Override
        public CarouselSavedState[] newArray(int size) {
            return new CarouselSavedState[size];
        }
    };
    
    private int scrollPosition;
    private int pageCount;
    private int lastIndex;

    public CarouselSavedState(Parcelable superState) {
        super(superState);
    }

    private CarouselSavedState(Parcel source) {
        // super(source) must consume the base state first, so the three reads below line up with
        // what writeToParcel wrote after its own super call.
        super(source);
        scrollPosition = source.readInt();
        pageCount = source.readInt();
        lastIndex = source.readInt();
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setScrollPosition(int position) {
        this.scrollPosition = position;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This order must match the reads in the Parcel constructor. All three values are ints, so
        // swapping two writes would swap the restored values without any error.
        dest.writeInt(scrollPosition);
        dest.writeInt(pageCount);
        dest.writeInt(lastIndex);
    }
}
