/*
 * Drives an NPC's profile and activity page. When the view attaches, it fetches the NPC's live
 * entries, caching them as JSON and falling back to that cache on failure; it then fetches album
 * photos when the local photo cache is empty, and finally binds the header, profile, toolbar
 * title, tags and activity list. The fetched NPCActivityEntity is held in npcEntity, and the bind
 * methods prefer it, using StoryDataManager's NPC map when it is null. npcIndex must be set before
 * attach, and bindProfile must run before bindRoleName and bindActivities, because they read the
 * roleName and intro it fills.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.annotation.SuppressLint;
import android.databinding.ObservableField;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.databinding.ActivityFriendStatusBinding;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.entity.response.AdActivityEntity;
import com.branetix.extramessage.entity.response.NPCActivityEntity;
import com.branetix.extramessage.entity.response.PhotoItemEntity;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.entity.response.script.system.SystemActivityMessageEntity;
import com.branetix.extramessage.view.widget.MarginItemDecoration;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class NpcActivityViewModel extends BaseViewModel<ActivityInterface<ActivityFriendStatusBinding>> {

    /**
     * Filled by bindProfile from the NPC's avatar URI and reused as the title of each activity
     * row.
     */
    public ObservableField<String> intro = new ObservableField<>("");
    public ObservableField<String> avatar =  new ObservableField<>(StoryDataManager.getInstance().getCoverHeadOrnament());
    public ObservableField<String> roleName =  new ObservableField<>("");
    public ObservableField<String> sign =  new ObservableField<>("");
    /**
     * Height of the app bar, captured on the first offset callback where that height is non-zero;
     * 0 means it has not been measured yet.
     */
    public  int currentPosition = 0;

    private int npcIndex;
    /**
     * Null until fetchLives emits or the JSON cache supplies a value; the bind methods branch on
     * it.
     */
    private NPCActivityEntity npcEntity;

    /**
     * 处理联系人动态页头部
     */
    private void bindAppBar() {
        // The title bar is shown only when the app bar height still on screen falls below the
        // status bar height plus 42dp. Example: with a measured height of 600px and a threshold of
        // 180px, a verticalOffset of -400 leaves 200 (gone) and -450 leaves 150 (visible).
        getView().getBinding().appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                /*获取最高点位置*/
                if (currentPosition == 0) {
                    // Returning while the height is 0 keeps the threshold test from running
                    // against an unmeasured bar.
                    if (appBarLayout.getHeight() == 0) {
                        return;
                    } else {
                        currentPosition = appBarLayout.getHeight();
                    }
                }
                //上移的位置累计
                int totalDisatance = -verticalOffset;
                boolean isShow = currentPosition - totalDisatance <
                        getStatusBarHeight() + ResHelper.getDimensionPixelOffsets(R.dimen.dp_42);
                View toolbar = getView().getBinding().titleBar;
                toolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 标签
     */
    private void bindTags() {
        // Flexbox wraps the tags into centred rows; returning false from canScrollHorizontally
        // keeps the list from scrolling sideways, so wrapping is how extra tags fit.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        //主轴对齐方式
        manager.setJustifyContent(JustifyContent.CENTER);
        //允许换行
        manager.setFlexWrap(FlexWrap.WRAP);
        //辅轴对齐方式
        manager.setAlignItems(AlignItems.STRETCH);
        // Built with linerLayout, then given the Flexbox manager above and a 9dp right margin per
        // tag.
        RecyclerViewModel viewModel =
                RecyclerViewModel.linerLayout(getContext(), 0)
                        .layoutManager(manager)
                        .itemDecoration(new MarginItemDecoration()
                                .setRight(ResHelper.getDimensionPixelOffsets(R.dimen.dp_9)));

        List<BaseViewModel> items = new ArrayList<>();
        List<String> tags = new ArrayList<>();

        // Fetched data wins; in the StoryDataManager fallback, a null tag list leaves tags empty,
        // so no tag rows are added.
        if(npcEntity != null) {
            tags.clear();
            tags.addAll(npcEntity.getNpc().getTags());
        } else {
            tags.clear();
            if(StoryDataManager.getInstance().getNpcMap().get(npcIndex).getTags() != null) {
                tags.addAll(StoryDataManager.getInstance().getNpcMap().get(npcIndex).getTags());
            }
        }

        for (String text : tags) {
            // Each tag becomes a padded 12sp text chip, and the chips keep the order of the source
            // list.
            BaseViewModel tagItem = new io.galvafen.viewmodel.common.TextViewModel.Builder()
                    .background(R.color.a8016102e)
                    .content(text)
                    .paddingLeft(R.dimen.dp_6)
                    .paddingRight(R.dimen.dp_6)
                    .paddingBottom(R.dimen.dp_3)
                    .paddingTop(R.dimen.dp_3)
                    .textSize(R.dimen.font_12)
                    .textColor(R.color.b3ffffff)
                    .build();

            items.add(tagItem);
        }

        viewModel.getAdapter().addAll(items);
        ViewModelHelper.bind(getView().getBinding().tagList, this, viewModel);
    }

    /**
     * 活动
     */
    private void bindActivities() {
        RecyclerViewModel viewModel =
                RecyclerViewModel.linerLayout(getContext(), 1);

        List<BaseViewModel> items = new ArrayList<>();
        // Story entry keys recorded for this NPC; each one is looked up in the script data further
        // down.
        final List<String> photoList = StoryDataManager.getInstance().getActivityArchive().getActivityMap().get(npcIndex);

        // Fetched live entries come first. A "url" entry becomes a link row; otherwise the image
        // count picks the row: more than one gives MorePictureViewModel, exactly one gives
        // SinglePictureViewModel, none gives a text FriendStatusViewModel. Every row takes intro
        // as title and the NPC's nickname as subtitle.
        if(npcEntity != null) {
            if (npcEntity.getLive().size() > 0) {
                // entity.getContent() fills a different slot per row type: time for link and text
                // rows, description for multi-picture rows, price for single-picture rows.
                for (AdActivityEntity entity : npcEntity.getLive()) {
                    BaseViewModel itemViewModel;
                    if (entity.getType().equals("url")) {
                        itemViewModel = new FriendStatusLinkViewModel()
                                .setTime(entity.getContent())
                                .setSubtitle(npcEntity.getNpc().getNickname())
                                .setTitle(intro.get())
                                .setLinkDesc(entity.getUrlDesc())
                                .setLinkImage(entity.getUrlImage())
                                .setVisible(true)
                                .setUrl(entity.getUrl());
                    } else {
                        if (entity.getImages().size() > 1) {
                            itemViewModel = new MorePictureViewModel()
                                    .setImages(entity.getImages())
                                    .setTitle(intro.get())
                                    .setSubtitle(npcEntity.getNpc().getNickname())
                                    .setVisible(true)
                                    .setDescription(entity.getContent());
                        } else if (entity.getImages().size() == 1) {
                            itemViewModel = new SinglePictureViewModel()
                                    .setImageUrl(entity.getImages().get(0).getUrl())
                                    .setPrice(entity.getContent())
                                    .setSubtitle(npcEntity.getNpc().getNickname())
                                    .setVisible(true)
                                    .setTitle(intro.get());
                        } else {
                            itemViewModel = new FriendStatusViewModel()
                                    .setTime(entity.getContent())
                                    .setSubtitle(npcEntity.getNpc().getNickname())
                                    .setVisible(true)
                                    .setTitle(intro.get());
                        }
                    }

                    items.add(itemViewModel);
                }
            }
        }

        // 按照序号倒叙
        for (final ListIterator<String> it = photoList.listIterator(photoList.size()); it.hasPrevious(); ) {
            // The iterator starts at the end and moves back, so keys [a, b, c] produce rows c, b,
            // a after the fetched entries. Every key is cast to SystemActivityMessageEntity; a
            // scene without a photo number adds nothing, and a photo absent from
            // ChatArchiveManager's cache is skipped by continue.
            SystemActivityMessageEntity scene = (SystemActivityMessageEntity) StoryDataManager.getInstance()
                    .getScriptDataEntity().getStoryData().get(it.previous());
            if (scene.getPhotoNumber() != null) {
                PhotoItemEntity photoItemEntity = ChatArchiveManager.getInstance().getPhotoCache().getPhoto(scene.getPhotoNumber());
                if (photoItemEntity == null)
                    continue;
                final String img_url = photoItemEntity.getThumb();
                // Uses the photo thumbnail, the scene's ZH_CN text as price and the scene role as
                // subtitle, and keeps the photo number through setPhotoPath.
                BaseViewModel modelItem = new SinglePictureViewModel()
                        .setImageUrl(img_url)
                        .setPrice(scene.getContent(Language.ZH_CN))
                        .setSubtitle(scene.getRole())
                        .setPhotoPath(scene.getPhotoNumber())
                        .setTitle(intro.get());
                items.add(modelItem);
            }
        }

        viewModel.getAdapter().addAll(items);

        ViewModelHelper.bind(getView().getBinding().activityList, this, viewModel);
    }

    /**
     * 处理联系人动态页头部名称
     */
    private void bindRoleName() {
        // Reads roleName when the toolbar is built, so bindProfile must already have set it, or
        // the title is the initial empty string.
        ToolbarViewModel backViewModel = new ToolbarViewModel.ToolbarBuilder()
                .setTitle(roleName.get())
                .build();

        ViewModelHelper.bind(getView().getBinding().toolbarContainer, this, backViewModel);
    }

    /**
     * 处理联系人动态页 个人信息
     */
    private void bindProfile() {
        // The sign prefers fetched data and falls back to the NPC map; it is blanked whenever
        // StoryDataManager reports a new archive, whichever source supplied it.
        if (npcEntity != null) {
            sign.set(npcEntity.getNpc().getSign());
        } else {
            sign.set(StoryDataManager.getInstance().getNpcMap().get(npcIndex).getSign());
        }

        final String bg_name = StoryDataManager.getInstance().getAvatarUri(npcIndex);
        roleName.set(StoryDataManager.getInstance().getRoleName(npcIndex));
        if (StoryDataManager.getInstance().isArchiveNew()) {
            sign.set("");
        }
        // intro holds the avatar URI from getAvatarUri and becomes the title of every row
        // bindActivities builds, so this must run first.
        intro.set(bg_name);
    }


    /**
     * 加载联系人动态页内容
     */
    @SuppressLint("CheckResult")
    private void loadNpcActivity() {
        // fetchLives runs on the io scheduler and is observed on the main thread, so the doOnNext
        // and doOnError handlers that write npcEntity run there. The work happens in side-effect
        // operators: the final subscriber ignores values and only prints errors under a tag built
        // from the class name.
        StoryRepository.getInstance().fetchLives(npcIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<NPCActivityEntity>() {
                    @Override
                    public void accept(NPCActivityEntity npcActivityEntity) throws Exception {
                        npcEntity = npcActivityEntity;
                        // The cache key is the index followed by "Activity"; index 3 gives
                        // "3Activity", which doOnError reads back after a later failed fetch.
                        JsonCache.put(npcIndex + "Activity", npcEntity);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error still flows downstream, skipping filter and flatMap, but
                        // doFinally then builds the page from this cached entity, or from
                        // StoryDataManager if npcEntity is still null.
                        npcEntity = JsonCache.get(npcIndex + "Activity", NPCActivityEntity.class);
                    }
                })
                .compose(RxVMLifecycle.bindViewModel(this))
                .filter(new Predicate<NPCActivityEntity>() {
                    // Only an empty or null photo list lets the entity through to the album fetch;
                    // otherwise the stream completes without emitting.
                    @Override
                    public boolean test(NPCActivityEntity npcActivityEntity) throws Exception {
                        // 已有相册列表时不再拉取
                        if (ChatArchiveManager.getInstance().getPhotoCache().getPhotos() == null ||
                                ChatArchiveManager.getInstance().getPhotoCache().getPhotos().size() == 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .flatMap(new Function<NPCActivityEntity, ObservableSource<List<PhotoItemEntity>>>() {
                    @Override
                    public ObservableSource<List<PhotoItemEntity>> apply(NPCActivityEntity npcActivityEntity) throws Exception {
                        // retry(3) resubscribes up to three times after a failure, so at most four
                        // album requests are made. A successful list replaces the photo cache
                        // before anything downstream, and bindActivities later reads thumbnails
                        // from it.
                        return UserRepository.getInstance()
                                .fetchAlbumPhotos()
                                .retry(3)
                                .subscribeOn(Schedulers.io())
                                .doOnNext(new Consumer<List<PhotoItemEntity>>() {
                                    @Override
                                    public void accept(List<PhotoItemEntity> photoEntityList) throws Exception {
                                        ChatArchiveManager.getInstance().getPhotoCache().updatePhotos(photoEntityList);
                                    }
                                });
                    }
                })
                .doFinally(new Action() {
                    // doFinally fires on completion, error or disposal, so the page is built
                    // whether or not either request succeeded.
                    @Override
                    public void run() {
                        // ViewModel已解绑时不处理
                        if (!isAttach()) {
                            return;
                        }
                        // Order matters: bindProfile sets roleName and intro before bindRoleName,
                        // the default-role check and bindActivities read them.
                        bindAppBar();
                        bindProfile();
                        bindRoleName();

                        // 默认角色不加载标签和动态
                        if(!roleName.get().equals(getStrings(R.string.default_role_name))) {
                            bindTags();
                            bindActivities();
                        }
                    }
                })
                .subscribe(Functions.emptyConsumer(),
                        RxActions.printThrowable(this.getClass().getSimpleName() + "_getNPCActivity_"));
    }

    /**
     * Must be called before the view attaches, because onViewAttached starts loading with this
     * index.
     */
    public NpcActivityViewModel setNpcIndex(int index) {
        this.npcIndex = index;
        return this;
    }

    /**
     * Takes a View so the layout can bind it as a click handler; it finishes the host activity.
     */
    public void onBackClick(View view) {
       getView().getActivity().finish();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_friend_status;
    }

    @Override
    public void onViewAttached(View view) {
        // Starts the only load; nothing is bound to the page until its doFinally runs.
        loadNpcActivity();
    }
}
