/*
 * Turns an Android layout resource id, or the tag string carried by an inflated view, into the
 * matching ViewDataBinding class for the 84 layouts listed here. getDataBinder looks the resource
 * id up in the static layoutIds table to get a dense index from 1 to 84. It then requires the view
 * to carry a tag and hands off to bindFirstLayouts for indices 1 to 50 or bindSecondLayouts for 51
 * to 84. Each of those compares the tag with the layout's marker string before it constructs the
 * binding. getLayoutId runs the other way, from tag to resource id through LayoutIdMap, and
 * convertBrIdToString names binding variable ids through BrIdMap. All tables are static, filled
 * once at class initialisation and only read afterwards; collectDependencies hands back three
 * further mappers.
 */
package com.branetix.extramessage;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.branetix.extramessage.databinding.ActivityActivityPhotoPreviewBinding;
import com.branetix.extramessage.databinding.ActivityConversationBinding;
import com.branetix.extramessage.databinding.ActivityCropBinding;
import com.branetix.extramessage.databinding.ActivityFeedRankBinding;
import com.branetix.extramessage.databinding.ActivityFriendStatusBinding;
import com.branetix.extramessage.databinding.ActivityGiftCodeBinding;
import com.branetix.extramessage.databinding.ActivityHomeBinding;
import com.branetix.extramessage.databinding.ActivityModifyAgeBinding;
import com.branetix.extramessage.databinding.ActivityModifyNicknameBinding;
import com.branetix.extramessage.databinding.ActivityModifyPersonalSignBinding;
import com.branetix.extramessage.databinding.ActivityPayStatusBinding;
import com.branetix.extramessage.databinding.ActivityPhotoPreviewBinding;
import com.branetix.extramessage.databinding.MessageBinding;
import com.branetix.extramessage.databinding.ActivitySplashBinding;
import com.branetix.extramessage.databinding.ActivityStartBinding;
import com.branetix.extramessage.databinding.ActivitySubscriptionIntroductionBinding;
import com.branetix.extramessage.databinding.ActivityVideoLogoBinding;
import com.branetix.extramessage.databinding.ActivityWebBinding;
import com.branetix.extramessage.databinding.DialogDatePickerBinding2;
import com.branetix.extramessage.databinding.DialogDownloadPhotoBinding;
import com.branetix.extramessage.databinding.DialogGenderBinding;
import com.branetix.extramessage.databinding.DialogGeneralStatusBinding;
import com.branetix.extramessage.databinding.DialogGiftCodeBinding;
import com.branetix.extramessage.databinding.DialogHintBinding;
import com.branetix.extramessage.databinding.DialogImagePickerBinding;
import com.branetix.extramessage.databinding.DialogLiveBinding;
import com.branetix.extramessage.databinding.DialogLoginBinding2;
import com.branetix.extramessage.databinding.DialogMoreBinding2;
import com.branetix.extramessage.databinding.DialogNewShareBinding;
import com.branetix.extramessage.databinding.DialogNounBinding2;
import com.branetix.extramessage.databinding.DialogNoviceGuideBinding2;
import com.branetix.extramessage.databinding.DialogProducerBinding;
import com.branetix.extramessage.databinding.DialogShareBinding;
import com.branetix.extramessage.databinding.DialogTouristBinding;
import com.branetix.extramessage.databinding.DialogVersionUpdateBinding;
import com.branetix.extramessage.databinding.ItemContinuedListBinding;
import com.branetix.extramessage.databinding.ItemContinuedStoryBinding;
import com.branetix.extramessage.databinding.ItemConversationLeftImageBinding;
import com.branetix.extramessage.databinding.ItemConversationLeftTextBinding;
import com.branetix.extramessage.databinding.ItemConversationNoticeBinding;
import com.branetix.extramessage.databinding.ItemConversationOptionBinding;
import com.branetix.extramessage.databinding.ItemConversationRightTextBinding;
import com.branetix.extramessage.databinding.ItemDictionaryBinding2;
import com.branetix.extramessage.databinding.ItemDivideBinding;
import com.branetix.extramessage.databinding.ItemDividerTitleBinding;
import com.branetix.extramessage.databinding.ItemFeedAvatarBinding;
import com.branetix.extramessage.databinding.ItemFeedBarrageBinding;
import com.branetix.extramessage.databinding.ItemFeedRankBinding;
import com.branetix.extramessage.databinding.ItemFriendStatusBinding;
import com.branetix.extramessage.databinding.ItemFriendStatusLinkBinding;
import com.branetix.extramessage.databinding.ItemGiftCodeBinding;
import com.branetix.extramessage.databinding.ItemHomeStoryBinding2;
import com.branetix.extramessage.databinding.ItemInputEvaluateBinding2;
import com.branetix.extramessage.databinding.ItemLoginTypeBinding2;
import com.branetix.extramessage.databinding.ItemLoginTypeCircleBinding2;
import com.branetix.extramessage.databinding.ItemMessageBinding2;
import com.branetix.extramessage.databinding.ItemMorePictureBinding2;
import com.branetix.extramessage.databinding.ItemPayMethodBinding2;
import com.branetix.extramessage.databinding.ItemPersonalAvatarBinding;
import com.branetix.extramessage.databinding.ItemPersonalEntryBinding;
import com.branetix.extramessage.databinding.ItemPhotoBinding;
import com.branetix.extramessage.databinding.ItemProducerBinding;
import com.branetix.extramessage.databinding.ItemProductInfoBinding;
import com.branetix.extramessage.databinding.ItemProductPriceBinding;
import com.branetix.extramessage.databinding.ItemProductSubscriptionBigBinding;
import com.branetix.extramessage.databinding.ItemProductSubscriptionSmallBinding;
import com.branetix.extramessage.databinding.ItemPurchaseBinding;
import com.branetix.extramessage.databinding.ItemPurchaseListTitleBinding;
import com.branetix.extramessage.databinding.ItemRankTitleBinding;
import com.branetix.extramessage.databinding.ItemResourceLoadingBinding2;
import com.branetix.extramessage.databinding.ItemShareBinding;
import com.branetix.extramessage.databinding.ItemSinglePictureBinding;
import com.branetix.extramessage.databinding.ItemSubscriptionFeatureBinding;
import com.branetix.extramessage.databinding.ItemUserInfoMonthlySubscriptionBinding2;
import com.branetix.extramessage.databinding.ItemUserInfoTouristBinding2;
import com.branetix.extramessage.databinding.ViewChapterDetailHeaderBinding;
import com.branetix.extramessage.databinding.ViewCommonButtonBinding;
import com.branetix.extramessage.databinding.ViewExchangeStatusBinding;
import com.branetix.extramessage.databinding.ViewGradualTitleBinding;
import com.branetix.extramessage.databinding.ViewHeaderBinding;
import com.branetix.extramessage.databinding.ViewPersonalCenterBinding;
import com.branetix.extramessage.databinding.ViewStatusBinding;
import com.branetix.extramessage.databinding.ViewStoryBinding;
import com.branetix.extramessage.databinding.ViewSwitchEntryBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper and overrides its lookup methods; it keeps
 * no instance fields, so every instance reads the same static tables and any instance gives the
 * same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Dense indices that the layout resource ids are mapped to; the binders switch on these.
  private static final int LAYOUT_ACTIVITYACTIVITYPHOTOPREVIEW = 1;
  /**
   * Values rise by one from 1 with no gaps, in the alphabetical order of the layout names. None
   * may be 0, because 0 is what the resource-id lookup returns for an id it does not hold, and
   * getDataBinder reads 0 as "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYCONVERSATION = 2;
  private static final int LAYOUT_ACTIVITYCROP = 3;
  private static final int LAYOUT_ACTIVITYFEEDRANK = 4;
  private static final int LAYOUT_ACTIVITYFRIENDSTATUS = 5;
  private static final int LAYOUT_ACTIVITYGIFTCODE = 6;
  private static final int LAYOUT_ACTIVITYHOME = 7;
  private static final int LAYOUT_ACTIVITYMODIFYAGE = 8;
  private static final int LAYOUT_ACTIVITYMODIFYNICKNAME = 9;
  private static final int LAYOUT_ACTIVITYMODIFYPERSONALSIGN = 10;
  private static final int LAYOUT_ACTIVITYPAYSTATUS = 11;
  /**
   * Index 12 is activity_photo_preview, a separate layout from activity_activity_photo_preview at
   * index 1. The two have distinct tags and distinct binding classes, so each keeps its own
   * constant, case and table entries.
   */
  private static final int LAYOUT_ACTIVITYPHOTOPREVIEW = 12;
  /**
   * Index 13 is activity_redeem_rule; its case in bindFirstLayouts constructs MessageBinding, a
   * class whose name does not follow the layout name.
   */
  private static final int LAYOUT_ACTIVITYREDEEMRULE = 13;
  private static final int LAYOUT_ACTIVITYSPLASH = 14;
  private static final int LAYOUT_ACTIVITYSTART = 15;
  private static final int LAYOUT_ACTIVITYSUBSCRIPTIONINTRODUCTION = 16;
  private static final int LAYOUT_ACTIVITYVIDEOLOGO = 17;
  private static final int LAYOUT_ACTIVITYWEB = 18;
  /**
   * The dialog layouts occupy indices 19 to 35. Several of their bindings, such as
   * DialogDatePickerBinding2 for this one, carry a 2 suffix that the layout name lacks, so the
   * binding class cannot be worked out from the layout name alone.
   */
  private static final int LAYOUT_DIALOGDATEPICKER = 19;
  private static final int LAYOUT_DIALOGDOWNLOADPHOTO = 20;
  private static final int LAYOUT_DIALOGGENDER = 21;
  private static final int LAYOUT_DIALOGGENERALSTATUS = 22;
  private static final int LAYOUT_DIALOGGIFTCODE = 23;
  private static final int LAYOUT_DIALOGHINT = 24;
  private static final int LAYOUT_DIALOGIMAGEPICKER = 25;
  private static final int LAYOUT_DIALOGLIVE = 26;
  private static final int LAYOUT_DIALOGLOGIN = 27;
  private static final int LAYOUT_DIALOGMORE = 28;
  private static final int LAYOUT_DIALOGNEWSHARE = 29;
  private static final int LAYOUT_DIALOGNOUN = 30;
  private static final int LAYOUT_DIALOGNOVICEGUIDE = 31;
  private static final int LAYOUT_DIALOGPRODUCER = 32;
  private static final int LAYOUT_DIALOGSHARE = 33;
  private static final int LAYOUT_DIALOGTOURIST = 34;
  private static final int LAYOUT_DIALOGVERSIONUPDATE = 35;
  /**
   * The item layouts run from 36 to 75 and so straddle both binders: 36 to 50 are handled in
   * bindFirstLayouts and 51 to 75 in bindSecondLayouts.
   */
  private static final int LAYOUT_ITEMCONTINUEDLIST = 36;
  private static final int LAYOUT_ITEMCONTINUEDSTORY = 37;
  private static final int LAYOUT_ITEMCONVERSATIONLEFTIMAGE = 38;
  private static final int LAYOUT_ITEMCONVERSATIONLEFTTEXT = 39;
  private static final int LAYOUT_ITEMCONVERSATIONNOTICE = 40;
  private static final int LAYOUT_ITEMCONVERSATIONOPTION = 41;
  private static final int LAYOUT_ITEMCONVERSATIONRIGHTTEXT = 42;
  private static final int LAYOUT_ITEMDICTIONARY = 43;
  private static final int LAYOUT_ITEMDIVIDE = 44;
  private static final int LAYOUT_ITEMDIVIDERTITLE = 45;
  private static final int LAYOUT_ITEMFEEDAVATAR = 46;
  private static final int LAYOUT_ITEMFEEDBARRAGE = 47;
  private static final int LAYOUT_ITEMFEEDRANK = 48;
  private static final int LAYOUT_ITEMFRIENDSTATUS = 49;
  /**
   * Index 50 is the last one sent to bindFirstLayouts, because (50 - 1) / 50 is 0 in integer
   * division.
   */
  private static final int LAYOUT_ITEMFRIENDSTATUSLINK = 50;
  /**
   * Index 51 is the first one sent to bindSecondLayouts, because (51 - 1) / 50 is 1.
   */
  private static final int LAYOUT_ITEMGIFTCODE = 51;
  private static final int LAYOUT_ITEMHOMESTORY = 52;
  private static final int LAYOUT_ITEMINPUTEVALUATE = 53;
  private static final int LAYOUT_ITEMLOGINTYPE = 54;
  private static final int LAYOUT_ITEMLOGINTYPECIRCLE = 55;
  private static final int LAYOUT_ITEMMESSAGE = 56;
  private static final int LAYOUT_ITEMMOREPICTURE = 57;
  private static final int LAYOUT_ITEMPAYMETHOD = 58;
  private static final int LAYOUT_ITEMPERSONALAVATAR = 59;
  private static final int LAYOUT_ITEMPERSONALENTRY = 60;
  private static final int LAYOUT_ITEMPHOTO = 61;
  private static final int LAYOUT_ITEMPRODUCER = 62;
  private static final int LAYOUT_ITEMPRODUCTINFO = 63;
  private static final int LAYOUT_ITEMPRODUCTPRICE = 64;
  private static final int LAYOUT_ITEMPRODUCTSUBSCRIPTIONBIG = 65;
  private static final int LAYOUT_ITEMPRODUCTSUBSCRIPTIONSMALL = 66;
  private static final int LAYOUT_ITEMPURCHASE = 67;
  private static final int LAYOUT_ITEMPURCHASELISTTITLE = 68;
  private static final int LAYOUT_ITEMRANKTITLE = 69;
  private static final int LAYOUT_ITEMRESOURCELOADING = 70;
  private static final int LAYOUT_ITEMSHARE = 71;
  private static final int LAYOUT_ITEMSINGLEPICTURE = 72;
  private static final int LAYOUT_ITEMSUBSCRIPTIONFEATURE = 73;
  private static final int LAYOUT_ITEMUSERINFOMONTHLYSUBSCRIPTION = 74;
  private static final int LAYOUT_ITEMUSERINFOTOURIST = 75;
  private static final int LAYOUT_VIEWCHAPTERDETAILHEADER = 76;
  private static final int LAYOUT_VIEWCOMMONBUTTON = 77;
  private static final int LAYOUT_VIEWEXCHANGESTATUS = 78;
  private static final int LAYOUT_VIEWGRADUALTITLE = 79;
  private static final int LAYOUT_VIEWHEADER = 80;
  private static final int LAYOUT_VIEWPERSONALCENTER = 81;
  private static final int LAYOUT_VIEWSTATUS = 82;
  private static final int LAYOUT_VIEWSTORY = 83;
  /**
   * 84 is the highest index and equals the initial capacity of both lookup tables below. (84 - 1)
   * / 50 is 1, so indices up to 100 would still go to the second binder. An index of 101 or more
   * gives block 2, and getDataBinder has no branch for block 2.
   */
  private static final int LAYOUT_VIEWSWTICHENTRY = 84;

  /**
   * Builds the binding for dense indices 1 to 50. In each case the view's tag must equal that
   * layout's marker string exactly: "layout/", then the layout name, then "_0". A match constructs
   * the binding from the component and view. Any other tag throws IllegalArgumentException
   * carrying the tag received, so a view from a different layout is never bound with the wrong
   * class.
   */
  private final ViewDataBinding bindFirstLayouts(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // localizedLayoutId is the dense index from the layoutIds table, not an R.layout id. A raw
    // resource id passed here would match no case and the method would return null.
    switch(localizedLayoutId) {
      // Example: index 1 with tag layout/activity_activity_photo_preview_0 yields an
      // ActivityActivityPhotoPreviewBinding. Index 1 with tag layout/activity_photo_preview_0
      // throws, even though that tag is the valid one for index 12.
      case  LAYOUT_ACTIVITYACTIVITYPHOTOPREVIEW:
        // equals is called on the string literal, not on the tag. A tag that is not a String
        // therefore just fails the match and reaches the throw; getDataBinder has already turned
        // away a null tag.
        if ("layout/activity_activity_photo_preview_0".equals(tag)) {
          return new ActivityActivityPhotoPreviewBinding(bindingComponent, view);
        }
        // The message names the layout without the marker prefix and suffix and appends the tag as
        // received, which shows which layout and which tag disagreed.
        throw new IllegalArgumentException("The tag for activity_activity_photo_preview is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYCONVERSATION:
        if ("layout/activity_conversation_0".equals(tag)) {
          return new ActivityConversationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_conversation is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYCROP:
        if ("layout/activity_crop_0".equals(tag)) {
          return new ActivityCropBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_crop is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYFEEDRANK:
        if ("layout/activity_feed_rank_0".equals(tag)) {
          return new ActivityFeedRankBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_feed_rank is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYFRIENDSTATUS:
        if ("layout/activity_friend_status_0".equals(tag)) {
          return new ActivityFriendStatusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_friend_status is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYGIFTCODE:
        if ("layout/activity_gift_code_0".equals(tag)) {
          return new ActivityGiftCodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_gift_code is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYHOME:
        if ("layout/activity_home_0".equals(tag)) {
          return new ActivityHomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYMODIFYAGE:
        if ("layout/activity_modify_age_0".equals(tag)) {
          return new ActivityModifyAgeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_age is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYMODIFYNICKNAME:
        if ("layout/activity_modify_nickname_0".equals(tag)) {
          return new ActivityModifyNicknameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_nickname is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYMODIFYPERSONALSIGN:
        if ("layout/activity_modify_personal_sign_0".equals(tag)) {
          return new ActivityModifyPersonalSignBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_personal_sign is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYPAYSTATUS:
        if ("layout/activity_pay_status_0".equals(tag)) {
          return new ActivityPayStatusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pay_status is invalid. Received: " + tag);
      // Index 12 accepts only layout/activity_photo_preview_0; the longer
      // activity_activity_photo_preview tag belongs to index 1 and throws here.
      case  LAYOUT_ACTIVITYPHOTOPREVIEW:
        if ("layout/activity_photo_preview_0".equals(tag)) {
          return new ActivityPhotoPreviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_photo_preview is invalid. Received: " + tag);
      // For activity_redeem_rule the tag check follows the usual pattern, but the class built is
      // MessageBinding.
      case  LAYOUT_ACTIVITYREDEEMRULE:
        if ("layout/activity_redeem_rule_0".equals(tag)) {
          // A caller inflating activity_redeem_rule through this mapper therefore receives a
          // MessageBinding. Renaming either the layout or the class means keeping this case, the
          // constant and both lookup tables in step.
          return new MessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_redeem_rule is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYSPLASH:
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYSTART:
        if ("layout/activity_start_0".equals(tag)) {
          return new ActivityStartBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYSUBSCRIPTIONINTRODUCTION:
        if ("layout/activity_subscription_introduction_0".equals(tag)) {
          return new ActivitySubscriptionIntroductionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_subscription_introduction is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYVIDEOLOGO:
        if ("layout/activity_video_logo_0".equals(tag)) {
          return new ActivityVideoLogoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_logo is invalid. Received: " + tag);
      case  LAYOUT_ACTIVITYWEB:
        if ("layout/activity_web_0".equals(tag)) {
          return new ActivityWebBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      case  LAYOUT_DIALOGDATEPICKER:
        if ("layout/dialog_date_picker_0".equals(tag)) {
          // The date picker dialog is bound with DialogDatePickerBinding2; the tag is still the
          // plain layout name with the _0 suffix.
          return new DialogDatePickerBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_date_picker is invalid. Received: " + tag);
      case  LAYOUT_DIALOGDOWNLOADPHOTO:
        if ("layout/dialog_download_photo_0".equals(tag)) {
          return new DialogDownloadPhotoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_download_photo is invalid. Received: " + tag);
      case  LAYOUT_DIALOGGENDER:
        if ("layout/dialog_gender_0".equals(tag)) {
          return new DialogGenderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gender is invalid. Received: " + tag);
      case  LAYOUT_DIALOGGENERALSTATUS:
        if ("layout/dialog_general_status_0".equals(tag)) {
          return new DialogGeneralStatusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_general_status is invalid. Received: " + tag);
      case  LAYOUT_DIALOGGIFTCODE:
        if ("layout/dialog_gift_code_0".equals(tag)) {
          return new DialogGiftCodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_code is invalid. Received: " + tag);
      case  LAYOUT_DIALOGHINT:
        if ("layout/dialog_hint_0".equals(tag)) {
          return new DialogHintBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_hint is invalid. Received: " + tag);
      case  LAYOUT_DIALOGIMAGEPICKER:
        if ("layout/dialog_image_picker_0".equals(tag)) {
          return new DialogImagePickerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_image_picker is invalid. Received: " + tag);
      case  LAYOUT_DIALOGLIVE:
        if ("layout/dialog_live_0".equals(tag)) {
          return new DialogLiveBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_live is invalid. Received: " + tag);
      case  LAYOUT_DIALOGLOGIN:
        if ("layout/dialog_login_0".equals(tag)) {
          return new DialogLoginBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_login is invalid. Received: " + tag);
      case  LAYOUT_DIALOGMORE:
        if ("layout/dialog_more_0".equals(tag)) {
          return new DialogMoreBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_more is invalid. Received: " + tag);
      case  LAYOUT_DIALOGNEWSHARE:
        if ("layout/dialog_new_share_0".equals(tag)) {
          return new DialogNewShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_new_share is invalid. Received: " + tag);
      case  LAYOUT_DIALOGNOUN:
        if ("layout/dialog_noun_0".equals(tag)) {
          return new DialogNounBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_noun is invalid. Received: " + tag);
      case  LAYOUT_DIALOGNOVICEGUIDE:
        if ("layout/dialog_novice_guide_0".equals(tag)) {
          return new DialogNoviceGuideBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_novice_guide is invalid. Received: " + tag);
      case  LAYOUT_DIALOGPRODUCER:
        if ("layout/dialog_producer_0".equals(tag)) {
          return new DialogProducerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_producer is invalid. Received: " + tag);
      case  LAYOUT_DIALOGSHARE:
        if ("layout/dialog_share_0".equals(tag)) {
          return new DialogShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
      case  LAYOUT_DIALOGTOURIST:
        if ("layout/dialog_tourist_0".equals(tag)) {
          return new DialogTouristBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tourist is invalid. Received: " + tag);
      case  LAYOUT_DIALOGVERSIONUPDATE:
        if ("layout/dialog_version_update_0".equals(tag)) {
          return new DialogVersionUpdateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_version_update is invalid. Received: " + tag);
      // Index 36 is the first item layout. The split between the two binders falls later, between
      // item_friend_status_link at 50 and item_gift_code at 51, not at a boundary between kinds of
      // layout.
      case  LAYOUT_ITEMCONTINUEDLIST:
        if ("layout/item_continued_list_0".equals(tag)) {
          return new ItemContinuedListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_continued_list is invalid. Received: " + tag);
      case  LAYOUT_ITEMCONTINUEDSTORY:
        if ("layout/item_continued_story_0".equals(tag)) {
          return new ItemContinuedStoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_continued_story is invalid. Received: " + tag);
      case  LAYOUT_ITEMCONVERSATIONLEFTIMAGE:
        if ("layout/item_conversation_left_image_0".equals(tag)) {
          return new ItemConversationLeftImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_conversation_left_image is invalid. Received: " + tag);
      case  LAYOUT_ITEMCONVERSATIONLEFTTEXT:
        if ("layout/item_conversation_left_text_0".equals(tag)) {
          return new ItemConversationLeftTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_conversation_left_text is invalid. Received: " + tag);
      case  LAYOUT_ITEMCONVERSATIONNOTICE:
        if ("layout/item_conversation_notice_0".equals(tag)) {
          return new ItemConversationNoticeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_conversation_notice is invalid. Received: " + tag);
      case  LAYOUT_ITEMCONVERSATIONOPTION:
        if ("layout/item_conversation_option_0".equals(tag)) {
          return new ItemConversationOptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_conversation_option is invalid. Received: " + tag);
      case  LAYOUT_ITEMCONVERSATIONRIGHTTEXT:
        if ("layout/item_conversation_right_text_0".equals(tag)) {
          return new ItemConversationRightTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_conversation_right_text is invalid. Received: " + tag);
      case  LAYOUT_ITEMDICTIONARY:
        if ("layout/item_dictionary_0".equals(tag)) {
          // item_dictionary is bound with ItemDictionaryBinding2, another case where the class
          // name carries a suffix the layout does not.
          return new ItemDictionaryBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_dictionary is invalid. Received: " + tag);
      case  LAYOUT_ITEMDIVIDE:
        if ("layout/item_divide_0".equals(tag)) {
          return new ItemDivideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_divide is invalid. Received: " + tag);
      case  LAYOUT_ITEMDIVIDERTITLE:
        if ("layout/item_divider_title_0".equals(tag)) {
          return new ItemDividerTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_divider_title is invalid. Received: " + tag);
      case  LAYOUT_ITEMFEEDAVATAR:
        if ("layout/item_feed_avatar_0".equals(tag)) {
          return new ItemFeedAvatarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_avatar is invalid. Received: " + tag);
      case  LAYOUT_ITEMFEEDBARRAGE:
        if ("layout/item_feed_barrage_0".equals(tag)) {
          return new ItemFeedBarrageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_barrage is invalid. Received: " + tag);
      case  LAYOUT_ITEMFEEDRANK:
        if ("layout/item_feed_rank_0".equals(tag)) {
          return new ItemFeedRankBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_feed_rank is invalid. Received: " + tag);
      case  LAYOUT_ITEMFRIENDSTATUS:
        if ("layout/item_friend_status_0".equals(tag)) {
          return new ItemFriendStatusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_friend_status is invalid. Received: " + tag);
      // This is the last case of the first switch. A new layout sorting before this point would
      // push item_friend_status_link to index 51, and its case would then have to move to
      // bindSecondLayouts.
      case  LAYOUT_ITEMFRIENDSTATUSLINK:
        if ("layout/item_friend_status_link_0".equals(tag)) {
          return new ItemFriendStatusLinkBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_friend_status_link is invalid. Received: " + tag);
    }
    // Reached only for an index outside 1 to 50. getDataBinder never sends one here, and every
    // value in that range has a case above that either returns or throws.
    return null;
  }

  /**
   * Builds bindings for dense indices 51 to 84 with the same check-tag-then-construct pattern as
   * bindFirstLayouts. Which of the two methods owns an index is fixed only by (index - 1) / 50 in
   * getDataBinder, so a case placed in the wrong method is never reached.
   */
  private final ViewDataBinding bindSecondLayouts(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Every index from 51 through 84 has a case, so when called from getDataBinder this switch
    // returns a binding or throws and never falls through.
    switch(localizedLayoutId) {
      case  LAYOUT_ITEMGIFTCODE:
        if ("layout/item_gift_code_0".equals(tag)) {
          return new ItemGiftCodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_gift_code is invalid. Received: " + tag);
      case  LAYOUT_ITEMHOMESTORY:
        if ("layout/item_home_story_0".equals(tag)) {
          return new ItemHomeStoryBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_home_story is invalid. Received: " + tag);
      case  LAYOUT_ITEMINPUTEVALUATE:
        if ("layout/item_input_evaluate_0".equals(tag)) {
          return new ItemInputEvaluateBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_input_evaluate is invalid. Received: " + tag);
      case  LAYOUT_ITEMLOGINTYPE:
        if ("layout/item_login_type_0".equals(tag)) {
          // item_login_type and item_login_type_circle are separate layouts with separate binding
          // classes. The exact string match keeps a view from the circle layout from being bound
          // as the plain one.
          return new ItemLoginTypeBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_login_type is invalid. Received: " + tag);
      case  LAYOUT_ITEMLOGINTYPECIRCLE:
        if ("layout/item_login_type_circle_0".equals(tag)) {
          return new ItemLoginTypeCircleBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_login_type_circle is invalid. Received: " + tag);
      case  LAYOUT_ITEMMESSAGE:
        if ("layout/item_message_0".equals(tag)) {
          // Index 56 is item_message, bound with ItemMessageBinding2. That is a different class
          // from MessageBinding, which index 13 uses for activity_redeem_rule.
          return new ItemMessageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
      case  LAYOUT_ITEMMOREPICTURE:
        if ("layout/item_more_picture_0".equals(tag)) {
          return new ItemMorePictureBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_more_picture is invalid. Received: " + tag);
      case  LAYOUT_ITEMPAYMETHOD:
        if ("layout/item_pay_method_0".equals(tag)) {
          return new ItemPayMethodBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_pay_method is invalid. Received: " + tag);
      case  LAYOUT_ITEMPERSONALAVATAR:
        if ("layout/item_personal_avatar_0".equals(tag)) {
          return new ItemPersonalAvatarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_personal_avatar is invalid. Received: " + tag);
      case  LAYOUT_ITEMPERSONALENTRY:
        if ("layout/item_personal_entry_0".equals(tag)) {
          return new ItemPersonalEntryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_personal_entry is invalid. Received: " + tag);
      case  LAYOUT_ITEMPHOTO:
        if ("layout/item_photo_0".equals(tag)) {
          return new ItemPhotoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_photo is invalid. Received: " + tag);
      case  LAYOUT_ITEMPRODUCER:
        if ("layout/item_producer_0".equals(tag)) {
          return new ItemProducerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_producer is invalid. Received: " + tag);
      case  LAYOUT_ITEMPRODUCTINFO:
        if ("layout/item_product_info_0".equals(tag)) {
          return new ItemProductInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_product_info is invalid. Received: " + tag);
      case  LAYOUT_ITEMPRODUCTPRICE:
        if ("layout/item_product_price_0".equals(tag)) {
          return new ItemProductPriceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_product_price is invalid. Received: " + tag);
      case  LAYOUT_ITEMPRODUCTSUBSCRIPTIONBIG:
        if ("layout/item_product_subscription_big_0".equals(tag)) {
          // The big and small subscription product items, 65 and 66, are separate layouts whose
          // tags differ only in the final word, so each is matched and bound independently.
          return new ItemProductSubscriptionBigBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_product_subscription_big is invalid. Received: " + tag);
      case  LAYOUT_ITEMPRODUCTSUBSCRIPTIONSMALL:
        if ("layout/item_product_subscription_small_0".equals(tag)) {
          return new ItemProductSubscriptionSmallBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_product_subscription_small is invalid. Received: " + tag);
      case  LAYOUT_ITEMPURCHASE:
        if ("layout/item_purchase_0".equals(tag)) {
          return new ItemPurchaseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_purchase is invalid. Received: " + tag);
      case  LAYOUT_ITEMPURCHASELISTTITLE:
        if ("layout/item_purchase_list_title_0".equals(tag)) {
          return new ItemPurchaseListTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_purchase_list_title is invalid. Received: " + tag);
      case  LAYOUT_ITEMRANKTITLE:
        if ("layout/item_rank_title_0".equals(tag)) {
          return new ItemRankTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_rank_title is invalid. Received: " + tag);
      case  LAYOUT_ITEMRESOURCELOADING:
        if ("layout/item_resource_loading_0".equals(tag)) {
          return new ItemResourceLoadingBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_resource_loading is invalid. Received: " + tag);
      case  LAYOUT_ITEMSHARE:
        if ("layout/item_share_0".equals(tag)) {
          return new ItemShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
      case  LAYOUT_ITEMSINGLEPICTURE:
        if ("layout/item_single_picture_0".equals(tag)) {
          return new ItemSinglePictureBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_single_picture is invalid. Received: " + tag);
      case  LAYOUT_ITEMSUBSCRIPTIONFEATURE:
        if ("layout/item_subscription_feature_0".equals(tag)) {
          return new ItemSubscriptionFeatureBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_subscription_feature is invalid. Received: " + tag);
      case  LAYOUT_ITEMUSERINFOMONTHLYSUBSCRIPTION:
        if ("layout/item_user_info_monthly_subscription_0".equals(tag)) {
          // Indices 74 and 75, the user-info items, both use 2-suffixed binding classes; their
          // tags keep the plain layout names.
          return new ItemUserInfoMonthlySubscriptionBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_info_monthly_subscription is invalid. Received: " + tag);
      case  LAYOUT_ITEMUSERINFOTOURIST:
        if ("layout/item_user_info_tourist_0".equals(tag)) {
          return new ItemUserInfoTouristBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_info_tourist is invalid. Received: " + tag);
      // The view layouts fill the last nine indices, 76 to 84, all inside this second switch.
      case  LAYOUT_VIEWCHAPTERDETAILHEADER:
        if ("layout/view_chapter_detail_header_0".equals(tag)) {
          return new ViewChapterDetailHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_chapter_detail_header is invalid. Received: " + tag);
      case  LAYOUT_VIEWCOMMONBUTTON:
        if ("layout/view_common_button_0".equals(tag)) {
          return new ViewCommonButtonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_common_button is invalid. Received: " + tag);
      case  LAYOUT_VIEWEXCHANGESTATUS:
        if ("layout/view_exchange_status_0".equals(tag)) {
          return new ViewExchangeStatusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_exchange_status is invalid. Received: " + tag);
      case  LAYOUT_VIEWGRADUALTITLE:
        if ("layout/view_gradual_title_0".equals(tag)) {
          return new ViewGradualTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_gradual_title is invalid. Received: " + tag);
      case  LAYOUT_VIEWHEADER:
        if ("layout/view_header_0".equals(tag)) {
          return new ViewHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_header is invalid. Received: " + tag);
      case  LAYOUT_VIEWPERSONALCENTER:
        if ("layout/view_personal_center_0".equals(tag)) {
          return new ViewPersonalCenterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_personal_center is invalid. Received: " + tag);
      case  LAYOUT_VIEWSTATUS:
        if ("layout/view_status_0".equals(tag)) {
          return new ViewStatusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_status is invalid. Received: " + tag);
      case  LAYOUT_VIEWSTORY:
        if ("layout/view_story_0".equals(tag)) {
          return new ViewStoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_story is invalid. Received: " + tag);
      case  LAYOUT_VIEWSWTICHENTRY:
        // The tag spells the layout view_swtich_entry, exactly as the resource is named. The match
        // is character for character, so the same spelling is required in the constant, here and
        // in LayoutIdMap.
        if ("layout/view_swtich_entry_0".equals(tag)) {
          // The binding class is spelled ViewSwitchEntryBinding, unlike the layout and its tag, so
          // searching by one spelling finds only part of the wiring for this layout.
          return new ViewSwitchEntryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_swtich_entry is invalid. Received: " + tag);
    }
    // Unreachable from getDataBinder, which only routes indices 51 to 84 here, and each of those
    // has a case above.
    return null;
  }

  /**
   * Maps each R.layout resource id to its dense index and is sized for the 84 entries put below.
   * SparseIntArray.get returns 0 for an absent key, which is why no dense index is 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(84);

  static {
    // Filled once when the class initialises and only read afterwards. Every layout with a LAYOUT_
    // constant must have an entry here, or getDataBinder treats its resource id as unknown and
    // returns null without checking the tag.
    layoutIds.put(R.layout.activity_activity_photo_preview, LAYOUT_ACTIVITYACTIVITYPHOTOPREVIEW);
    layoutIds.put(R.layout.activity_conversation, LAYOUT_ACTIVITYCONVERSATION);
    layoutIds.put(R.layout.activity_crop, LAYOUT_ACTIVITYCROP);
    layoutIds.put(R.layout.activity_feed_rank, LAYOUT_ACTIVITYFEEDRANK);
    layoutIds.put(R.layout.activity_friend_status, LAYOUT_ACTIVITYFRIENDSTATUS);
    layoutIds.put(R.layout.activity_gift_code, LAYOUT_ACTIVITYGIFTCODE);
    layoutIds.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    layoutIds.put(R.layout.activity_modify_age, LAYOUT_ACTIVITYMODIFYAGE);
    layoutIds.put(R.layout.activity_modify_nickname, LAYOUT_ACTIVITYMODIFYNICKNAME);
    layoutIds.put(R.layout.activity_modify_personal_sign, LAYOUT_ACTIVITYMODIFYPERSONALSIGN);
    layoutIds.put(R.layout.activity_pay_status, LAYOUT_ACTIVITYPAYSTATUS);
    // activity_photo_preview maps to 12 and activity_activity_photo_preview to 1. They are
    // different resource ids, so each has its own key.
    layoutIds.put(R.layout.activity_photo_preview, LAYOUT_ACTIVITYPHOTOPREVIEW);
    layoutIds.put(R.layout.activity_redeem_rule, LAYOUT_ACTIVITYREDEEMRULE);
    layoutIds.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    layoutIds.put(R.layout.activity_start, LAYOUT_ACTIVITYSTART);
    layoutIds.put(R.layout.activity_subscription_introduction, LAYOUT_ACTIVITYSUBSCRIPTIONINTRODUCTION);
    layoutIds.put(R.layout.activity_video_logo, LAYOUT_ACTIVITYVIDEOLOGO);
    layoutIds.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    layoutIds.put(R.layout.dialog_date_picker, LAYOUT_DIALOGDATEPICKER);
    layoutIds.put(R.layout.dialog_download_photo, LAYOUT_DIALOGDOWNLOADPHOTO);
    layoutIds.put(R.layout.dialog_gender, LAYOUT_DIALOGGENDER);
    layoutIds.put(R.layout.dialog_general_status, LAYOUT_DIALOGGENERALSTATUS);
    layoutIds.put(R.layout.dialog_gift_code, LAYOUT_DIALOGGIFTCODE);
    layoutIds.put(R.layout.dialog_hint, LAYOUT_DIALOGHINT);
    layoutIds.put(R.layout.dialog_image_picker, LAYOUT_DIALOGIMAGEPICKER);
    layoutIds.put(R.layout.dialog_live, LAYOUT_DIALOGLIVE);
    layoutIds.put(R.layout.dialog_login, LAYOUT_DIALOGLOGIN);
    layoutIds.put(R.layout.dialog_more, LAYOUT_DIALOGMORE);
    layoutIds.put(R.layout.dialog_new_share, LAYOUT_DIALOGNEWSHARE);
    layoutIds.put(R.layout.dialog_noun, LAYOUT_DIALOGNOUN);
    layoutIds.put(R.layout.dialog_novice_guide, LAYOUT_DIALOGNOVICEGUIDE);
    layoutIds.put(R.layout.dialog_producer, LAYOUT_DIALOGPRODUCER);
    layoutIds.put(R.layout.dialog_share, LAYOUT_DIALOGSHARE);
    layoutIds.put(R.layout.dialog_tourist, LAYOUT_DIALOGTOURIST);
    layoutIds.put(R.layout.dialog_version_update, LAYOUT_DIALOGVERSIONUPDATE);
    layoutIds.put(R.layout.item_continued_list, LAYOUT_ITEMCONTINUEDLIST);
    layoutIds.put(R.layout.item_continued_story, LAYOUT_ITEMCONTINUEDSTORY);
    layoutIds.put(R.layout.item_conversation_left_image, LAYOUT_ITEMCONVERSATIONLEFTIMAGE);
    layoutIds.put(R.layout.item_conversation_left_text, LAYOUT_ITEMCONVERSATIONLEFTTEXT);
    layoutIds.put(R.layout.item_conversation_notice, LAYOUT_ITEMCONVERSATIONNOTICE);
    layoutIds.put(R.layout.item_conversation_option, LAYOUT_ITEMCONVERSATIONOPTION);
    layoutIds.put(R.layout.item_conversation_right_text, LAYOUT_ITEMCONVERSATIONRIGHTTEXT);
    layoutIds.put(R.layout.item_dictionary, LAYOUT_ITEMDICTIONARY);
    layoutIds.put(R.layout.item_divide, LAYOUT_ITEMDIVIDE);
    layoutIds.put(R.layout.item_divider_title, LAYOUT_ITEMDIVIDERTITLE);
    layoutIds.put(R.layout.item_feed_avatar, LAYOUT_ITEMFEEDAVATAR);
    layoutIds.put(R.layout.item_feed_barrage, LAYOUT_ITEMFEEDBARRAGE);
    layoutIds.put(R.layout.item_feed_rank, LAYOUT_ITEMFEEDRANK);
    layoutIds.put(R.layout.item_friend_status, LAYOUT_ITEMFRIENDSTATUS);
    layoutIds.put(R.layout.item_friend_status_link, LAYOUT_ITEMFRIENDSTATUSLINK);
    // item_gift_code maps to 51, the first index that getDataBinder routes to bindSecondLayouts.
    layoutIds.put(R.layout.item_gift_code, LAYOUT_ITEMGIFTCODE);
    layoutIds.put(R.layout.item_home_story, LAYOUT_ITEMHOMESTORY);
    layoutIds.put(R.layout.item_input_evaluate, LAYOUT_ITEMINPUTEVALUATE);
    layoutIds.put(R.layout.item_login_type, LAYOUT_ITEMLOGINTYPE);
    layoutIds.put(R.layout.item_login_type_circle, LAYOUT_ITEMLOGINTYPECIRCLE);
    layoutIds.put(R.layout.item_message, LAYOUT_ITEMMESSAGE);
    layoutIds.put(R.layout.item_more_picture, LAYOUT_ITEMMOREPICTURE);
    layoutIds.put(R.layout.item_pay_method, LAYOUT_ITEMPAYMETHOD);
    layoutIds.put(R.layout.item_personal_avatar, LAYOUT_ITEMPERSONALAVATAR);
    layoutIds.put(R.layout.item_personal_entry, LAYOUT_ITEMPERSONALENTRY);
    layoutIds.put(R.layout.item_photo, LAYOUT_ITEMPHOTO);
    layoutIds.put(R.layout.item_producer, LAYOUT_ITEMPRODUCER);
    layoutIds.put(R.layout.item_product_info, LAYOUT_ITEMPRODUCTINFO);
    layoutIds.put(R.layout.item_product_price, LAYOUT_ITEMPRODUCTPRICE);
    layoutIds.put(R.layout.item_product_subscription_big, LAYOUT_ITEMPRODUCTSUBSCRIPTIONBIG);
    layoutIds.put(R.layout.item_product_subscription_small, LAYOUT_ITEMPRODUCTSUBSCRIPTIONSMALL);
    layoutIds.put(R.layout.item_purchase, LAYOUT_ITEMPURCHASE);
    layoutIds.put(R.layout.item_purchase_list_title, LAYOUT_ITEMPURCHASELISTTITLE);
    layoutIds.put(R.layout.item_rank_title, LAYOUT_ITEMRANKTITLE);
    layoutIds.put(R.layout.item_resource_loading, LAYOUT_ITEMRESOURCELOADING);
    layoutIds.put(R.layout.item_share, LAYOUT_ITEMSHARE);
    layoutIds.put(R.layout.item_single_picture, LAYOUT_ITEMSINGLEPICTURE);
    layoutIds.put(R.layout.item_subscription_feature, LAYOUT_ITEMSUBSCRIPTIONFEATURE);
    layoutIds.put(R.layout.item_user_info_monthly_subscription, LAYOUT_ITEMUSERINFOMONTHLYSUBSCRIPTION);
    layoutIds.put(R.layout.item_user_info_tourist, LAYOUT_ITEMUSERINFOTOURIST);
    layoutIds.put(R.layout.view_chapter_detail_header, LAYOUT_VIEWCHAPTERDETAILHEADER);
    layoutIds.put(R.layout.view_common_button, LAYOUT_VIEWCOMMONBUTTON);
    layoutIds.put(R.layout.view_exchange_status, LAYOUT_VIEWEXCHANGESTATUS);
    layoutIds.put(R.layout.view_gradual_title, LAYOUT_VIEWGRADUALTITLE);
    layoutIds.put(R.layout.view_header, LAYOUT_VIEWHEADER);
    layoutIds.put(R.layout.view_personal_center, LAYOUT_VIEWPERSONALCENTER);
    layoutIds.put(R.layout.view_status, LAYOUT_VIEWSTATUS);
    layoutIds.put(R.layout.view_story, LAYOUT_VIEWSTORY);
    // The last entry, mapping to 84; the table now holds exactly as many entries as its initial
    // capacity.
    layoutIds.put(R.layout.view_swtich_entry, LAYOUT_VIEWSWTICHENTRY);
  }

  /**
   * Entry point for layouts with a single root view. It turns the resource id into a dense index,
   * requires a tag on the view, then picks a binder by block of fifty. Example:
   * R.layout.item_gift_code gives 51, and (51 - 1) / 50 is 1. bindSecondLayouts then runs and
   * returns an ItemGiftCodeBinding if the tag is layout/item_gift_code_0.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A resource id missing from the table comes back as 0, SparseIntArray's default.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only positive indices belong to this mapper. Any other id skips the tag check and goes
    // straight to the null return.
    if(localizedLayoutId > 0) {
      // The root view's tag holds the marker string the binders compare against, identifying the
      // layout the view was inflated from.
      final Object tag = view.getTag();
      // The tag is checked before dispatch, so the binders only ever receive a non-null tag. A
      // view with no tag fails here with RuntimeException rather than with the binders'
      // IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups indices into blocks: 1 to 50 give 0 and 51 to 100 give 1.
      // Subtracting 1 first is needed because indices start at 1. Without it, 50 / 50 would be 1
      // and index 50 would go to bindSecondLayouts, which has no case for it and would return
      // null.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return bindFirstLayouts(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return bindSecondLayouts(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for resource ids this mapper does not know. A known index in a block with no
    // branch, 101 or above, would also end here.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. It returns null for every input. It
   * throws only when the layout is one of this mapper's and the first view has no tag, and it
   * never inspects views after the first.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The null and length tests come first, so a missing or empty array returns null without
    // reading views[0]. Swapping the order of the && terms would let views[0] throw
    // ArrayIndexOutOfBoundsException on an empty array.
    if(views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id through LayoutIdMap. Example:
   * layout/item_photo_0 gives R.layout.item_photo, while a null tag or any string not in the map
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns 0 without consulting the map. The map holds no null key, so a lookup with null would
    // also end in 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    // A missing tag leaves tmpVal null, and unboxing that directly would throw
    // NullPointerException. The conditional unboxes only a value that was found.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable id through BrIdMap. Ids 0 to 4 give _all, vh, adapter, data and
   * listener in that order. Any other id, including a negative one, gives null, because
   * SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int id) {
    String tmpVal = BrIdMap.brIds.get(id);
    return tmpVal;
  }

  /**
   * Lists three further mappers, each constructed anew on every call. The result is a new
   * ArrayList each time, so a caller can change the list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 3 matches the three adds that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new io.galvafen.library.DataBinderMapperImpl());
    result.add(new io.galvafen.viewmodel.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the variable-id names in a nested class. Its table is built only when
   * convertBrIdToString first touches it, not when the outer class initialises.
   */
  private static class BrIdMap {
    /**
     * The capacity only presizes storage; the table holds the five entries put below and nothing
     * else.
     */
    private static final SparseArray<String> brIds = new SparseArray<String>(6);

    static {
      // Id 0, _all, comes first; ids 1 to 4 follow in the order listed. The order is not
      // alphabetical, so an id's name must be read from this table.
      brIds.put(0, "_all");
      brIds.put(1, "vh");
      brIds.put(2, "adapter");
      brIds.put(3, "data");
      brIds.put(4, "listener");
    }
  }

  /**
   * Inverse of the tag checks in the two binders: each marker string they compare against is a key
   * here, mapped to its resource id. Like BrIdMap, this nested table is built on its first use,
   * here by getLayoutId.
   */
  private static class LayoutIdMap {
    /**
     * Sized for the 84 tags put below. Keys are matched with String equals and hashCode, so a tag
     * must agree character for character, including the layout/ prefix and the _0 suffix.
     */
    private static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(84);

    static {
      // Each key must equal the literal in the matching case of bindFirstLayouts or
      // bindSecondLayouts. Changing one without the other makes getLayoutId and getDataBinder
      // disagree about the same layout.
      layoutIds.put("layout/activity_activity_photo_preview_0", R.layout.activity_activity_photo_preview);
      layoutIds.put("layout/activity_conversation_0", R.layout.activity_conversation);
      layoutIds.put("layout/activity_crop_0", R.layout.activity_crop);
      layoutIds.put("layout/activity_feed_rank_0", R.layout.activity_feed_rank);
      layoutIds.put("layout/activity_friend_status_0", R.layout.activity_friend_status);
      layoutIds.put("layout/activity_gift_code_0", R.layout.activity_gift_code);
      layoutIds.put("layout/activity_home_0", R.layout.activity_home);
      layoutIds.put("layout/activity_modify_age_0", R.layout.activity_modify_age);
      layoutIds.put("layout/activity_modify_nickname_0", R.layout.activity_modify_nickname);
      layoutIds.put("layout/activity_modify_personal_sign_0", R.layout.activity_modify_personal_sign);
      layoutIds.put("layout/activity_pay_status_0", R.layout.activity_pay_status);
      layoutIds.put("layout/activity_photo_preview_0", R.layout.activity_photo_preview);
      // The redeem rule tag maps back to R.layout.activity_redeem_rule, even though getDataBinder
      // builds a MessageBinding for that layout.
      layoutIds.put("layout/activity_redeem_rule_0", R.layout.activity_redeem_rule);
      layoutIds.put("layout/activity_splash_0", R.layout.activity_splash);
      layoutIds.put("layout/activity_start_0", R.layout.activity_start);
      layoutIds.put("layout/activity_subscription_introduction_0", R.layout.activity_subscription_introduction);
      layoutIds.put("layout/activity_video_logo_0", R.layout.activity_video_logo);
      layoutIds.put("layout/activity_web_0", R.layout.activity_web);
      layoutIds.put("layout/dialog_date_picker_0", R.layout.dialog_date_picker);
      layoutIds.put("layout/dialog_download_photo_0", R.layout.dialog_download_photo);
      layoutIds.put("layout/dialog_gender_0", R.layout.dialog_gender);
      layoutIds.put("layout/dialog_general_status_0", R.layout.dialog_general_status);
      layoutIds.put("layout/dialog_gift_code_0", R.layout.dialog_gift_code);
      layoutIds.put("layout/dialog_hint_0", R.layout.dialog_hint);
      layoutIds.put("layout/dialog_image_picker_0", R.layout.dialog_image_picker);
      layoutIds.put("layout/dialog_live_0", R.layout.dialog_live);
      layoutIds.put("layout/dialog_login_0", R.layout.dialog_login);
      layoutIds.put("layout/dialog_more_0", R.layout.dialog_more);
      layoutIds.put("layout/dialog_new_share_0", R.layout.dialog_new_share);
      layoutIds.put("layout/dialog_noun_0", R.layout.dialog_noun);
      layoutIds.put("layout/dialog_novice_guide_0", R.layout.dialog_novice_guide);
      layoutIds.put("layout/dialog_producer_0", R.layout.dialog_producer);
      layoutIds.put("layout/dialog_share_0", R.layout.dialog_share);
      layoutIds.put("layout/dialog_tourist_0", R.layout.dialog_tourist);
      layoutIds.put("layout/dialog_version_update_0", R.layout.dialog_version_update);
      layoutIds.put("layout/item_continued_list_0", R.layout.item_continued_list);
      layoutIds.put("layout/item_continued_story_0", R.layout.item_continued_story);
      layoutIds.put("layout/item_conversation_left_image_0", R.layout.item_conversation_left_image);
      layoutIds.put("layout/item_conversation_left_text_0", R.layout.item_conversation_left_text);
      layoutIds.put("layout/item_conversation_notice_0", R.layout.item_conversation_notice);
      layoutIds.put("layout/item_conversation_option_0", R.layout.item_conversation_option);
      layoutIds.put("layout/item_conversation_right_text_0", R.layout.item_conversation_right_text);
      layoutIds.put("layout/item_dictionary_0", R.layout.item_dictionary);
      layoutIds.put("layout/item_divide_0", R.layout.item_divide);
      layoutIds.put("layout/item_divider_title_0", R.layout.item_divider_title);
      layoutIds.put("layout/item_feed_avatar_0", R.layout.item_feed_avatar);
      layoutIds.put("layout/item_feed_barrage_0", R.layout.item_feed_barrage);
      layoutIds.put("layout/item_feed_rank_0", R.layout.item_feed_rank);
      layoutIds.put("layout/item_friend_status_0", R.layout.item_friend_status);
      layoutIds.put("layout/item_friend_status_link_0", R.layout.item_friend_status_link);
      // This is the tag of index 51, the first layout handled by bindSecondLayouts; the map itself
      // has no notion of the split and holds all 84 tags together.
      layoutIds.put("layout/item_gift_code_0", R.layout.item_gift_code);
      layoutIds.put("layout/item_home_story_0", R.layout.item_home_story);
      layoutIds.put("layout/item_input_evaluate_0", R.layout.item_input_evaluate);
      layoutIds.put("layout/item_login_type_0", R.layout.item_login_type);
      layoutIds.put("layout/item_login_type_circle_0", R.layout.item_login_type_circle);
      layoutIds.put("layout/item_message_0", R.layout.item_message);
      layoutIds.put("layout/item_more_picture_0", R.layout.item_more_picture);
      layoutIds.put("layout/item_pay_method_0", R.layout.item_pay_method);
      layoutIds.put("layout/item_personal_avatar_0", R.layout.item_personal_avatar);
      layoutIds.put("layout/item_personal_entry_0", R.layout.item_personal_entry);
      layoutIds.put("layout/item_photo_0", R.layout.item_photo);
      layoutIds.put("layout/item_producer_0", R.layout.item_producer);
      layoutIds.put("layout/item_product_info_0", R.layout.item_product_info);
      layoutIds.put("layout/item_product_price_0", R.layout.item_product_price);
      layoutIds.put("layout/item_product_subscription_big_0", R.layout.item_product_subscription_big);
      layoutIds.put("layout/item_product_subscription_small_0", R.layout.item_product_subscription_small);
      layoutIds.put("layout/item_purchase_0", R.layout.item_purchase);
      layoutIds.put("layout/item_purchase_list_title_0", R.layout.item_purchase_list_title);
      layoutIds.put("layout/item_rank_title_0", R.layout.item_rank_title);
      layoutIds.put("layout/item_resource_loading_0", R.layout.item_resource_loading);
      layoutIds.put("layout/item_share_0", R.layout.item_share);
      layoutIds.put("layout/item_single_picture_0", R.layout.item_single_picture);
      layoutIds.put("layout/item_subscription_feature_0", R.layout.item_subscription_feature);
      layoutIds.put("layout/item_user_info_monthly_subscription_0", R.layout.item_user_info_monthly_subscription);
      layoutIds.put("layout/item_user_info_tourist_0", R.layout.item_user_info_tourist);
      layoutIds.put("layout/view_chapter_detail_header_0", R.layout.view_chapter_detail_header);
      layoutIds.put("layout/view_common_button_0", R.layout.view_common_button);
      layoutIds.put("layout/view_exchange_status_0", R.layout.view_exchange_status);
      layoutIds.put("layout/view_gradual_title_0", R.layout.view_gradual_title);
      layoutIds.put("layout/view_header_0", R.layout.view_header);
      layoutIds.put("layout/view_personal_center_0", R.layout.view_personal_center);
      layoutIds.put("layout/view_status_0", R.layout.view_status);
      layoutIds.put("layout/view_story_0", R.layout.view_story);
      // The last tag keeps the view_swtich_entry spelling of its resource and of the check in
      // bindSecondLayouts, so getLayoutId returns R.layout.view_swtich_entry for it.
      layoutIds.put("layout/view_swtich_entry_0", R.layout.view_swtich_entry);
    }
  }
}
