/*
 * Backs a dialog showing a dictionary entry's title, chapter name and content, copied once from
 * the entity in the constructor. The save and preview buttons both render the bound contentView to
 * an image file through ViewImageUtils, inside an action passed with a storage write permission.
 * Save then shows a success toast, while preview opens an alert whose title is the saved file's
 * absolute path.
 */
package com.branetix.extramessage.viewmodel.dictionary;

import android.Manifest;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.DialogNounBinding;
import com.branetix.extramessage.entity.response.DictionaryItemEntity;
import com.branetix.extramessage.utils.SystemUtils;
import com.branetix.extramessage.utils.ViewImageUtils;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;

import java.io.File;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class NounDialogViewModel extends BaseViewModel<DialogInterface<DialogNounBinding>> {

    /**
     * Field initializers run before the constructor body, so bound views have empty text rather
     * than null until the entity values are set.
     */
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> chapterName = new ObservableField<>("");
    public ObservableField<String> content = new ObservableField<>("");
    public ObservableField<String> remark = new ObservableField<>();
    private DictionaryItemEntity entity;

    public NounDialogViewModel(DictionaryItemEntity entity) {
        this.entity = entity;
        this.title.set(entity.getTitle());
        this.content.set(entity.getContent());
        this.chapterName.set(entity.getChapterName());

    }

    /**
     * The action is handed to SystemUtils.requestPermissionOrRun along with
     * WRITE_EXTERNAL_STORAGE, so the file write happens inside that action rather than directly in
     * the click handler.
     */
    public void onSaveClick(View view) {
        SystemUtils.requestPermissionOrRun(getContext(), new Action0() {
            @Override
            public void call() {
                ViewImageUtils.saveViewToFile(getView().getBinding().contentView, getContext());
                ToastUtils.showSuccessToastIfAttached(getStrings(R.string.save_success), NounDialogViewModel.this);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Preview also writes the image file through the same call as save before showing where it
     * went.
     */
    public void onPreviewClick(View view) {
        SystemUtils.requestPermissionOrRun(getContext(), new Action0() {
            @Override
            public void call() {
                File file = ViewImageUtils.saveViewToFile(getView().getBinding().contentView, getContext());
                AlertBuilderDialog dialog = new AlertBuilderDialog(getContext())
                        .setTitle(file.getAbsolutePath(), false);
                dialog.show();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_noun;
    }


    @Override
    public void onViewAttached(View view) {

    }

}
