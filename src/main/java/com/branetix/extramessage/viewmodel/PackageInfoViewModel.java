/*
 * Shows a build-info screen: a header with a close icon and a title, then plain text rows added
 * when the view is attached. The environment, base address, build time and version values are
 * literals in the code. SDK level, release name and device model come from android.os.Build at
 * runtime.
 */
package com.branetix.extramessage.viewmodel;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.R;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.viewmodel.common.HeaderItemViewModel;
import io.galvafen.viewmodel.common.HeaderViewModel;
import io.galvafen.viewmodel.common.RecyclerPageViewModel;
import io.galvafen.viewmodel.common.TextViewModel;
import io.galvafen.viewmodel.databinding.RecyclerPageBinding;

/**
 * 描述打包信息 ViewModel
 */

public class PackageInfoViewModel extends RecyclerPageViewModel<ActivityInterface<RecyclerPageBinding>> {


    /**
     * 添加打包信息
     */
    protected void addPackageInfo() {
        // Each row fills a string resource format with its value. The adapter is not cleared
        // first, so each call appends another full set of rows.
        getAdapter().add(buildInfoItem(ResHelper.getString(R.string.str_package_info)));
        getAdapter().add(buildInfoItem(ResHelper.getString(R.string.str_packaging_environment, "studio")));
        getAdapter().add(buildInfoItem(ResHelper.getString(R.string.str_packaging_base_url, "https://api.app.example/api/")));
        getAdapter().add(buildInfoItem(ResHelper.getString(R.string.str_packaging_time, "2018-11-13 20:49:04")));
        getAdapter().add(buildInfoItem(ResHelper.getString(R.string.str_version_sdk, Build.VERSION.SDK_INT)));
        getAdapter().add(buildInfoItem(ResHelper.getString(R.string.str_sys_version, Build.VERSION.RELEASE)));
        getAdapter().add(buildInfoItem(ResHelper.getString(R.string.str_device_model, Build.MODEL)));
        getAdapter().add(buildInfoItem(ResHelper.getString(R.string.str_version_name, "6.0.9")));
        getAdapter().add(buildInfoItem(ResHelper.getString(R.string.str_version_code, 88)));
        // One notifyDataSetChanged after all rows are added, then the content view is shown.
        getAdapter().notifyDataSetChanged();
        showContentView();
    }

    /**
     * 构建 通用信息条目
     *
     * @param infoName 信息详情
     * @return model
     */
    private BaseViewModel buildInfoItem(String infoName) {
        // Builds a plain row; -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
        return new TextViewModel.Builder()
                .content(infoName)
                .width(-1)
                .textColor(R.color.white)
                .build();
    }

    @Override
    public void initHeader(ViewGroup container) {
        // Sets up the parent's header first, then binds this header into the same container.
        super.initHeader(container);
        ViewModelHelper.bind(container, this, buildHeaderModel());
    }

    /**
     * 构建 打包信息 标题条目
     *
     * @return header viewModel
     */
    protected BaseViewModel buildHeaderModel() {
        // Calls getView().getActivity(), so it needs the view to be present. The left item is
        // given only padding and a close icon, with no click action set here.
        return new HeaderViewModel.Builder()
                .leftItem(new HeaderItemViewModel.Builder(getView().getActivity())
                        // 设置关闭图标
                        .padding(R.dimen.dp_16)
                        .icon(android.R.drawable.ic_menu_close_clear_cancel))
                .centerItem(new HeaderItemViewModel.TitleItem(getStrings(R.string.str_packaging_apk_info)))
                .build();
    }

    @Override
    public void onViewAttached(View view) {
        // Rows are added on every attach rather than in the constructor.
        addPackageInfo();
    }

}
