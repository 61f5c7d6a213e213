package app.goodsdetail;

import com.ralrivan.presentation.goods.GoodsFragment;

/** Injects the goods-detail page's fragment (its fragment component implements this). */
public interface GoodsDetailServiceInjector {
    void inject(GoodsFragment fragment);
}
