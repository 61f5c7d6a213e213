package goodsdetail;

import com.ralrivan.presentation.goods.GoodsDetailScreenActivity;

/** Injects a GoodsDetailScreenActivity; GoodsDetailScreenActivityBase casts the activity component to this. */
public interface GoodsDetailScreenInjector {
    void inject(GoodsDetailScreenActivity activity);
}
