/*
 * Describes a divider item whose size, padding and colour are kept as Android resource ids and
 * turned into pixels only when read. The padding getters resolve their dimen ids through the view
 * model's resources. setWidth resolves its id at once through the application resources and
 * publishes the pixel value on widthProperty for observers.
 */
package com.branetix.extramessage.viewmodel.share;

import android.view.View;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.DividerBinding;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class DividerViewModel extends BaseViewModel<ViewInterface<DividerBinding>> {
    private int width;
    /**
     * All four padding fields hold dimen resource ids, not pixels, and default to R.dimen.dp_0.
     */
    private int paddingLeft = R.dimen.dp_0;
    private int paddingTop = R.dimen.dp_0;
    private int paddingRight = R.dimen.dp_0;
    private int paddingBottom = R.dimen.dp_0;
    private int color = R.color.transparent;
    private RxProperty<Integer> widthProperty = new RxProperty<>();

    public int getWidth() {
        return width;
    }

    public DividerViewModel setWidth(int width) {
        // getDimensionPixelOffset truncates, while the padding getters use getDimensionPixelSize,
        // which rounds and keeps any non-zero size at least one pixel. A 1.5px dimen gives 1 here
        // and 2 there.
        widthProperty.set(AppContext.getInstance().getResources().getDimensionPixelOffset(width));
        return this;
    }

    public int getPaddingRight() {
        return getResources().getDimensionPixelSize(paddingRight);
    }

    public int getPaddingLeft() {
        return getResources().getDimensionPixelSize(paddingLeft);
    }

    public int getPaddingBottom() {
        return getResources().getDimensionPixelSize(paddingBottom);
    }

    public int getPaddingTop() {
        return getResources().getDimensionPixelSize(paddingTop);
    }

    public int getColor() {
        return color;
    }

    public RxProperty<Integer> getWidthProperty() {
        return widthProperty;
    }

    @Override
    public void onViewAttached(final View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_divide;
    }
}
