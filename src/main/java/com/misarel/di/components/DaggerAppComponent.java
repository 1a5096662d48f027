/*
 * Builds the application's object graph. A Builder collects the Application and an SdkComponent,
 * and the constructor runs initialize once to wire every provider before anything is injected.
 * Long-lived helpers are memoized with DoubleCheck, so each is built at most once per component:
 * Firebase utilities, the message and call-log repositories, chat view utilities, shared
 * preferences, the messaging client, the share controller and the ViewModel factory. ViewModels
 * are reached through a class-keyed provider map. Injecting MobileApplication gives it a
 * DispatchingAndroidInjector whose map ties 35 activity, fragment and service classes to per-class
 * subcomponent factories. Each subcomponent's inject copies shared objects from this component
 * into one target's fields, and ApiCalls is always fetched from the SdkComponent on demand rather
 * than cached here.
 */
package com.misarel.di.components;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.misarel.MyFirebaseMessagingService;
import com.misarel.MyFirebaseMessagingService_MembersInjector;
import com.misarel.activities.ArchivedChatsActivity;
import com.misarel.activities.ArchivedChatsActivity_MembersInjector;
import com.misarel.activities.BaseActivity;
import com.misarel.activities.ChatActivity;
import com.misarel.activities.ChatActivity_MembersInjector;
import com.misarel.activities.ContactSelectionActivity;
import com.misarel.activities.ContactSelectionActivity_MembersInjector;
import com.misarel.activities.DashboardActivity;
import com.misarel.activities.EditMessageActivity;
import com.misarel.activities.ForwardMessageActivity;
import com.misarel.activities.ImagePreviewActivity;
import com.misarel.activities.ImagePreviewActivity_MembersInjector;
import com.misarel.activities.MediaPreviewActivity;
import com.misarel.activities.MediaPreviewActivity_MembersInjector;
import com.misarel.activities.MessageInfoActivity;
import com.misarel.activities.NewContactsActivity;
import com.misarel.activities.OtpActivity;
import com.misarel.activities.PickContactActivity;
import com.misarel.activities.PickContactActivity_MembersInjector;
import com.misarel.activities.PinActivity;
import com.misarel.activities.PinActivity_MembersInjector;
import com.misarel.activities.PinSetting;
import com.misarel.activities.PinSetting_MembersInjector;
import com.misarel.activities.ProfileStartActivity;
import com.misarel.activities.SettingsActivity;
import com.misarel.activities.StarredMessageActivity;
import com.misarel.activities.StarredMessageActivity_MembersInjector;
import com.misarel.activities.SynchronizeContactActivity;
import com.misarel.activities.SynchronizeContactActivity_MembersInjector;
import com.misarel.activities.UserListActivity;
import com.misarel.activities.parent.ChatParent;
import com.misarel.activities.parent.ChatParent_MembersInjector;
import com.misarel.activities.parent.DashboardParent_MembersInjector;
import com.misarel.activities.parent.EditChatParent;
import com.misarel.activities.parent.EditChatParent_MembersInjector;
import com.misarel.call.calllog.CallHistoryDetailActivity;
import com.misarel.call.calllog.CallHistoryDetailActivity_MembersInjector;
import com.misarel.call.calllog.CallHistoryFragment;
import com.misarel.call.calllog.CallHistoryFragment_MembersInjector;
import com.misarel.call.calllog.CallLogRepository;
import com.misarel.call.calllog.CallLogRepository_Factory;
import com.misarel.call.calllog.CallLogViewModel;
import com.misarel.call.calllog.CallLogViewModel_Factory;
import com.misarel.call.groupcall.AddParticipantFragment;
import com.misarel.call.groupcall.AddParticipantFragment_MembersInjector;
import com.misarel.call.groupcall.CallViewModel;
import com.misarel.call.groupcall.CallViewModel_Factory;
import com.misarel.call.groupcall.ParticipantsListFragment;
import com.misarel.chat.MessagingClient;
import com.misarel.chat.ShareMessagesController;
import com.misarel.chatTag.activities.ChatTagActivity;
import com.misarel.chatTag.activities.EditTagActivity;
import com.misarel.constants.MobileApplication;
import com.misarel.constants.MobileApplication_MembersInjector;
import com.misarel.di.factory.AppViewModelFactory;
import com.misarel.di.factory.AppViewModelFactory_Factory;
import com.misarel.di.modules.ActivityModule_ContributeArchiveChatsActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeArchiveChatsActivity$app_uikitRelease.ArchivedChatsActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeBaseActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeBaseActivity$app_uikitRelease.BaseActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeBottomSheetOtpFragment$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeBottomSheetOtpFragment$app_uikitRelease.BottomSheetOtpFragmentSubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeCallHistoryDetailActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeCallHistoryDetailActivity$app_uikitRelease.CallHistoryDetailActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeChatActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeChatActivity$app_uikitRelease.ChatActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeChatParent$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeChatParent$app_uikitRelease.ChatParentSubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeChatTagActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeChatTagActivity$app_uikitRelease.ChatTagActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeContactSelectionActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeContactSelectionActivity$app_uikitRelease.ContactSelectionActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeDashBoardActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeDashBoardActivity$app_uikitRelease.DashboardActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeEditChatParent$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeEditChatParent$app_uikitRelease.EditChatParentSubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeEditMessageActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeEditMessageActivity$app_uikitRelease.EditMessageActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeEditTagActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeEditTagActivity$app_uikitRelease.EditTagActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeForwardMessageActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeForwardMessageActivity$app_uikitRelease.ForwardMessageActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeImagePreviewActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeImagePreviewActivity$app_uikitRelease.ImagePreviewActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeMediaPreviewActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeMediaPreviewActivity$app_uikitRelease.MediaPreviewActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeMessageInfoActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeMessageInfoActivity$app_uikitRelease.MessageInfoActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeNewContactsActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeNewContactsActivity$app_uikitRelease.NewContactsActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeOtpActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeOtpActivity$app_uikitRelease.OtpActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributePickContactActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributePickContactActivity$app_uikitRelease.PickContactActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributePinActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributePinActivity$app_uikitRelease.PinActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributePinSetting$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributePinSetting$app_uikitRelease.PinSettingSubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeProfileStartActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeProfileStartActivity$app_uikitRelease.ProfileStartActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeQuickShareActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeQuickShareActivity$app_uikitRelease.QuickShareActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeSettingsActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeSettingsActivity$app_uikitRelease.SettingsActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeStarredMessageActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeStarredMessageActivity$app_uikitRelease.StarredMessageActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeSynchronizeContactActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeSynchronizeContactActivity$app_uikitRelease.SynchronizeContactActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeSynchronizePrivateChatListActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeSynchronizePrivateChatListActivity$app_uikitRelease.PrivateChatListActivitySubcomponent;
import com.misarel.di.modules.ActivityModule_ContributeUserListActivity$app_uikitRelease;
import com.misarel.di.modules.ActivityModule_ContributeUserListActivity$app_uikitRelease.UserListActivitySubcomponent;
import com.misarel.di.modules.FragmentModule_ContributeAddParticipantFragment$app_uikitRelease;
import com.misarel.di.modules.FragmentModule_ContributeAddParticipantFragment$app_uikitRelease.AddParticipantFragmentSubcomponent;
import com.misarel.di.modules.FragmentModule_ContributeBlockedContactsFragment$app_uikitRelease;
import com.misarel.di.modules.FragmentModule_ContributeBlockedContactsFragment$app_uikitRelease.BlockedContactsFragmentSubcomponent;
import com.misarel.di.modules.FragmentModule_ContributeCallHistoryFragment$app_uikitRelease;
import com.misarel.di.modules.FragmentModule_ContributeCallHistoryFragment$app_uikitRelease.CallHistoryFragmentSubcomponent;
import com.misarel.di.modules.FragmentModule_ContributeChatsFragment$app_uikitRelease;
import com.misarel.di.modules.FragmentModule_ContributeChatsFragment$app_uikitRelease.ChatsFragmentSubcomponent;
import com.misarel.di.modules.FragmentModule_ContributeParticipantsListFragment$app_uikitRelease;
import com.misarel.di.modules.FragmentModule_ContributeParticipantsListFragment$app_uikitRelease.ParticipantsListFragmentSubcomponent;
import com.misarel.di.modules.FragmentModule_ContributeRecentChatListFragment$app_uikitRelease;
import com.misarel.di.modules.FragmentModule_ContributeRecentChatListFragment$app_uikitRelease.RecentChatListFragmentSubcomponent;
import com.misarel.di.modules.RepoModule;
import com.misarel.di.modules.RepoModule_ProvideMessageRepositoryFactory;
import com.misarel.di.modules.ServiceModule_ContributesMyFirebaseMessagingService;
import com.misarel.di.modules.ServiceModule_ContributesMyFirebaseMessagingService.MyFirebaseMessagingServiceSubcomponent;
import com.misarel.di.modules.UtilityModule;
import com.misarel.di.modules.UtilityModule_ProvideChatViewUtilsFactory;
import com.misarel.di.modules.UtilityModule_ProvideFirebaseUtilsFactory;
import com.misarel.di.modules.UtilityModule_ProvideMessagingClientFactory;
import com.misarel.di.modules.UtilityModule_ProvideShareMessagesControllerFactory;
import com.misarel.di.modules.UtilityModule_ProvidesSharedPreferenceFactory;
import com.misarel.fragments.BlockedContactsFragment;
import com.misarel.fragments.BottomSheetOtpFragment;
import com.misarel.fragments.BottomSheetOtpFragment_MembersInjector;
import com.misarel.fragments.ChatsFragment;
import com.misarel.fragments.RecentChatListFragment;
import com.misarel.privateChat.PrivateChatListActivity;
import com.misarel.privateChat.PrivateChatListActivity_MembersInjector;
import com.misarel.quickShare.QuickShareActivity;
import com.misarel.quickShare.QuickShareActivity_MembersInjector;
import com.misarel.repository.MessageRepository;
import com.misarel.utils.ChatViewUtils;
import com.misarel.utils.FirebaseUtils;
import com.misarel.utils.SharedPreferenceManager;
import com.misarel.viewmodels.ChatParentViewModel;
import com.misarel.viewmodels.ChatParentViewModel_Factory;
import com.misarel.viewmodels.ChatViewModel;
import com.misarel.viewmodels.ChatViewModel_Factory;
import com.misarel.viewmodels.ContactViewModel;
import com.misarel.viewmodels.ContactViewModel_Factory;
import com.misarel.viewmodels.DashboardViewModel;
import com.misarel.viewmodels.DashboardViewModel_Factory;
import com.misarel.viewmodels.ForwardMessageViewModel;
import com.misarel.viewmodels.ForwardMessageViewModel_Factory;
import com.misarel.viewmodels.MediaPreviewViewModel;
import com.misarel.viewmodels.MediaPreviewViewModel_Factory;
import com.misarel.viewmodels.MentionsViewModel;
import com.misarel.viewmodels.MentionsViewModel_Factory;
import com.misarel.viewmodels.UserListViewModel;
import com.misarel.viewmodels.UserListViewModel_Factory;
import com.google.common.collect.ImmutableMap;
import com.norroria.di.components.SdkComponent;
import com.norroria.flynetwork.ApiCalls;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Implements AppComponent by holding one Provider field per binding. These fields are filled only
 * inside initialize, so nothing may read them before the constructor returns. Instances come only
 * from builder(), because the constructor is private. The nested subcomponent classes are static,
 * so they reach this state solely through the appComponent reference they are handed.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * This and every SubcomponentFactoryProvider field below holds an anonymous Provider whose get
   * returns a fresh, lightweight factory bound to this component. These providers are the values
   * of the class-keyed injector map. A new injectable class therefore needs three things to be
   * reachable: a field here, an assignment in initialize, and a put in
   * mapOfClassOfAndProviderOfAndroidInjectorFactoryOf.
   */
  private Provider<MyFirebaseMessagingServiceSubcomponent.Factory> myFirebaseMessagingServiceSubcomponentFactoryProvider;

  /**
   * Memoized. The first get builds FirebaseUtils through UtilityModule, and every later get,
   * including each messaging-service injection, returns that same object.
   */
  private Provider<FirebaseUtils> provideFirebaseUtilsProvider;

  /**
   * The single MessageRepository for this component. ChatParentViewModel and ChatViewModel are
   * both created over this one provider, so every instance of either ViewModel sees the same
   * repository object.
   */
  private Provider<MessageRepository> provideMessageRepositoryProvider;

  /**
   * Not memoized. Each get asks the SdkComponent again, so CallLogViewModel receives whatever the
   * SDK returns at that moment, and a null result throws instead of being cached.
   */
  private Provider<ApiCalls> exposeApiCallsProvider;

  private Provider<DashboardActivitySubcomponent.Factory> dashboardActivitySubcomponentFactoryProvider;

  private Provider<NewContactsActivitySubcomponent.Factory> newContactsActivitySubcomponentFactoryProvider;

  private Provider<UserListActivitySubcomponent.Factory> userListActivitySubcomponentFactoryProvider;

  private Provider<OtpActivitySubcomponent.Factory> otpActivitySubcomponentFactoryProvider;

  private Provider<ProfileStartActivitySubcomponent.Factory> profileStartActivitySubcomponentFactoryProvider;

  private Provider<ChatActivitySubcomponent.Factory> chatActivitySubcomponentFactoryProvider;

  private Provider<EditMessageActivitySubcomponent.Factory> editMessageActivitySubcomponentFactoryProvider;

  private Provider<ChatParentSubcomponent.Factory> chatParentSubcomponentFactoryProvider;

  private Provider<EditChatParentSubcomponent.Factory> editChatParentSubcomponentFactoryProvider;

  private Provider<ForwardMessageActivitySubcomponent.Factory> forwardMessageActivitySubcomponentFactoryProvider;

  private Provider<CallHistoryDetailActivitySubcomponent.Factory> callHistoryDetailActivitySubcomponentFactoryProvider;

  private Provider<ImagePreviewActivitySubcomponent.Factory> imagePreviewActivitySubcomponentFactoryProvider;

  private Provider<PickContactActivitySubcomponent.Factory> pickContactActivitySubcomponentFactoryProvider;

  private Provider<ArchivedChatsActivitySubcomponent.Factory> archivedChatsActivitySubcomponentFactoryProvider;

  private Provider<MediaPreviewActivitySubcomponent.Factory> mediaPreviewActivitySubcomponentFactoryProvider;

  private Provider<PinActivitySubcomponent.Factory> pinActivitySubcomponentFactoryProvider;

  private Provider<PinSettingSubcomponent.Factory> pinSettingSubcomponentFactoryProvider;

  private Provider<BottomSheetOtpFragmentSubcomponent.Factory> bottomSheetOtpFragmentSubcomponentFactoryProvider;

  private Provider<SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

  private Provider<QuickShareActivitySubcomponent.Factory> quickShareActivitySubcomponentFactoryProvider;

  private Provider<ContactSelectionActivitySubcomponent.Factory> contactSelectionActivitySubcomponentFactoryProvider;

  private Provider<ChatTagActivitySubcomponent.Factory> chatTagActivitySubcomponentFactoryProvider;

  private Provider<EditTagActivitySubcomponent.Factory> editTagActivitySubcomponentFactoryProvider;

  private Provider<StarredMessageActivitySubcomponent.Factory> starredMessageActivitySubcomponentFactoryProvider;

  private Provider<BaseActivitySubcomponent.Factory> baseActivitySubcomponentFactoryProvider;

  private Provider<MessageInfoActivitySubcomponent.Factory> messageInfoActivitySubcomponentFactoryProvider;

  private Provider<SynchronizeContactActivitySubcomponent.Factory> synchronizeContactActivitySubcomponentFactoryProvider;

  private Provider<PrivateChatListActivitySubcomponent.Factory> privateChatListActivitySubcomponentFactoryProvider;

  private Provider<RecentChatListFragmentSubcomponent.Factory> recentChatListFragmentSubcomponentFactoryProvider;

  private Provider<CallHistoryFragmentSubcomponent.Factory> callHistoryFragmentSubcomponentFactoryProvider;

  private Provider<AddParticipantFragmentSubcomponent.Factory> addParticipantFragmentSubcomponentFactoryProvider;

  private Provider<BlockedContactsFragmentSubcomponent.Factory> blockedContactsFragmentSubcomponentFactoryProvider;

  private Provider<ChatsFragmentSubcomponent.Factory> chatsFragmentSubcomponentFactoryProvider;

  private Provider<ParticipantsListFragmentSubcomponent.Factory> participantsListFragmentSubcomponentFactoryProvider;

  /**
   * The ViewModel providers in this group are not wrapped in DoubleCheck, so this component itself
   * never caches a ViewModel. Only their dependencies, the message repository and the call-log
   * repository, are shared between instances.
   */
  private Provider<ChatParentViewModel> chatParentViewModelProvider;

  private Provider<ChatViewModel> chatViewModelProvider;

  /**
   * The memoized call-log repository. Both CallLogViewModel and CallViewModel are created over
   * this one instance, so call state recorded through one is held by the same repository the other
   * reads.
   */
  private Provider<CallLogRepository> callLogRepositoryProvider;

  private Provider<CallLogViewModel> callLogViewModelProvider;

  private Provider<CallViewModel> callViewModelProvider;

  /**
   * Maps each ViewModel class to the provider that can create it. Its ten entries are fixed when
   * initialize runs, and this provider is the only input given to the AppViewModelFactory.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * One AppViewModelFactory per component. Every field that asks for a view-model factory receives
   * this same object, whatever the field is named (chatViewModelFactory, callLogsViewModelFactory,
   * dashboardViewModelFactory and so on).
   */
  private Provider<AppViewModelFactory> appViewModelFactoryProvider;

  private Provider<ChatViewUtils> provideChatViewUtilsProvider;

  /**
   * Memoized SharedPreferenceManager from UtilityModule. Every chat-screen injection receives this
   * one instance, so preferences written through one screen's manager are held by the same object
   * the others use.
   */
  private Provider<SharedPreferenceManager> providesSharedPreferenceProvider;

  /**
   * Wraps the builder's Application so it can be passed to provider factories. ChatActivity
   * injection reads the plain application field instead of this provider.
   */
  private Provider<Application> applicationProvider;

  /**
   * Memoized MessagingClient built from UtilityModule and the Application. The share controller
   * provider below is created over this provider, so both are tied to one client for the
   * component's lifetime.
   */
  private Provider<MessagingClient> provideMessagingClientProvider;

  private Provider<ShareMessagesController> provideShareMessagesControllerProvider;

  /**
   * A self reference that the anonymous providers in initialize capture and that every
   * subcomponent factory receives. It lets the static nested classes read this component's
   * provider fields.
   */
  private final DaggerAppComponent appComponent = this;

  /**
   * Set once in the constructor and never replaced. ChatActivity injection reads this field
   * directly rather than going through a provider.
   */
  private final Application application;

  /**
   * Kept so that subcomponents can call exposeApiCalls afresh on each injection, rather than going
   * through exposeApiCallsProvider.
   */
  private final SdkComponent sdkComponent;

  /**
   * Stores the two external inputs first, then lets initialize build every provider from the
   * modules the Builder created. The modules are not kept in fields, so after this point they are
   * reachable only through the factories that captured them.
   */
  private DaggerAppComponent(RepoModule repoModuleParam, UtilityModule utilityModuleParam,
      SdkComponent sdkComponentParam, Application applicationParam) {
    this.application = applicationParam;
    this.sdkComponent = sdkComponentParam;
    initialize(repoModuleParam, utilityModuleParam, sdkComponentParam, applicationParam);
  }

  /**
   * The only way to create the component. Both application and sdkComponent must be set on the
   * returned builder before build is called, or build throws.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Sets the activity injector field on the application. Each call builds a new
   * DispatchingAndroidInjector and a new class map. Their values are still this component's
   * long-lived subcomponent factory providers, so repeated injection reaches the same shared
   * state.
   */
  private MobileApplication injectMobileApplication(MobileApplication instance) {
    MobileApplication_MembersInjector.injectActivityInjector(instance, dispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Assignment order matters here. Each create call reads a provider field at that moment, so a
   * provider must be assigned before any later line passes it along. For example,
   * provideMessageRepositoryProvider is set before the two chat ViewModel providers, and the
   * ViewModel map before appViewModelFactoryProvider. Moving a consumer above its dependency would
   * hand a null provider to its factory.
   */
  private void initialize(final RepoModule repoModule, final UtilityModule utilityModule,
      final SdkComponent sdkComponentParam, final Application applicationParam) {
    // The anonymous Provider creates a new factory object on every get. That factory keeps only
    // appComponent, so making many of them is cheap and they all share this component's state.
    this.myFirebaseMessagingServiceSubcomponentFactoryProvider = new Provider<MyFirebaseMessagingServiceSubcomponent.Factory>() {
      @Override
      public MyFirebaseMessagingServiceSubcomponent.Factory get() {
        return new MyFirebaseMessagingServiceSubcomponentFactory(appComponent);
      }
    };
    // DoubleCheck memoizes the module factory. The first get calls into UtilityModule and caches
    // the result for the component's lifetime, with locking so that concurrent first calls still
    // yield one object.
    this.provideFirebaseUtilsProvider = DoubleCheck.provider(UtilityModule_ProvideFirebaseUtilsFactory.create(utilityModule));
    // Memoized in the same way as the Firebase utilities. This must be assigned before the
    // ChatParentViewModel and ChatViewModel factories capture it further down.
    this.provideMessageRepositoryProvider = DoubleCheck.provider(RepoModule_ProvideMessageRepositoryFactory.create(repoModule));
    // Wraps the SDK lookup in a Provider so it can be passed to the CallLogViewModel factory. It
    // has to be assigned before callLogViewModelProvider is built.
    this.exposeApiCallsProvider = new SdkComponentExposeApiCallsProvider(sdkComponentParam);
    this.dashboardActivitySubcomponentFactoryProvider = new Provider<DashboardActivitySubcomponent.Factory>() {
      @Override
      public DashboardActivitySubcomponent.Factory get() {
        return new DashboardActivitySubcomponentFactory(appComponent);
      }
    };
    this.newContactsActivitySubcomponentFactoryProvider = new Provider<NewContactsActivitySubcomponent.Factory>() {
      @Override
      public NewContactsActivitySubcomponent.Factory get() {
        return new NewContactsActivitySubcomponentFactory(appComponent);
      }
    };
    this.userListActivitySubcomponentFactoryProvider = new Provider<UserListActivitySubcomponent.Factory>() {
      @Override
      public UserListActivitySubcomponent.Factory get() {
        return new UserListActivitySubcomponentFactory(appComponent);
      }
    };
    this.otpActivitySubcomponentFactoryProvider = new Provider<OtpActivitySubcomponent.Factory>() {
      @Override
      public OtpActivitySubcomponent.Factory get() {
        return new OtpActivitySubcomponentFactory(appComponent);
      }
    };
    this.profileStartActivitySubcomponentFactoryProvider = new Provider<ProfileStartActivitySubcomponent.Factory>() {
      @Override
      public ProfileStartActivitySubcomponent.Factory get() {
        return new ProfileStartActivitySubcomponentFactory(appComponent);
      }
    };
    this.chatActivitySubcomponentFactoryProvider = new Provider<ChatActivitySubcomponent.Factory>() {
      @Override
      public ChatActivitySubcomponent.Factory get() {
        return new ChatActivitySubcomponentFactory(appComponent);
      }
    };
    this.editMessageActivitySubcomponentFactoryProvider = new Provider<EditMessageActivitySubcomponent.Factory>() {
      @Override
      public EditMessageActivitySubcomponent.Factory get() {
        return new EditMessageActivitySubcomponentFactory(appComponent);
      }
    };
    this.chatParentSubcomponentFactoryProvider = new Provider<ChatParentSubcomponent.Factory>() {
      @Override
      public ChatParentSubcomponent.Factory get() {
        return new ChatParentSubcomponentFactory(appComponent);
      }
    };
    this.editChatParentSubcomponentFactoryProvider = new Provider<EditChatParentSubcomponent.Factory>() {
      @Override
      public EditChatParentSubcomponent.Factory get() {
        return new EditChatParentSubcomponentFactory(appComponent);
      }
    };
    this.forwardMessageActivitySubcomponentFactoryProvider = new Provider<ForwardMessageActivitySubcomponent.Factory>() {
      @Override
      public ForwardMessageActivitySubcomponent.Factory get() {
        return new ForwardMessageActivitySubcomponentFactory(appComponent);
      }
    };
    this.callHistoryDetailActivitySubcomponentFactoryProvider = new Provider<CallHistoryDetailActivitySubcomponent.Factory>() {
      @Override
      public CallHistoryDetailActivitySubcomponent.Factory get() {
        return new CallHistoryDetailActivitySubcomponentFactory(appComponent);
      }
    };
    this.imagePreviewActivitySubcomponentFactoryProvider = new Provider<ImagePreviewActivitySubcomponent.Factory>() {
      @Override
      public ImagePreviewActivitySubcomponent.Factory get() {
        return new ImagePreviewActivitySubcomponentFactory(appComponent);
      }
    };
    this.pickContactActivitySubcomponentFactoryProvider = new Provider<PickContactActivitySubcomponent.Factory>() {
      @Override
      public PickContactActivitySubcomponent.Factory get() {
        return new PickContactActivitySubcomponentFactory(appComponent);
      }
    };
    this.archivedChatsActivitySubcomponentFactoryProvider = new Provider<ArchivedChatsActivitySubcomponent.Factory>() {
      @Override
      public ArchivedChatsActivitySubcomponent.Factory get() {
        return new ArchivedChatsActivitySubcomponentFactory(appComponent);
      }
    };
    this.mediaPreviewActivitySubcomponentFactoryProvider = new Provider<MediaPreviewActivitySubcomponent.Factory>() {
      @Override
      public MediaPreviewActivitySubcomponent.Factory get() {
        return new MediaPreviewActivitySubcomponentFactory(appComponent);
      }
    };
    this.pinActivitySubcomponentFactoryProvider = new Provider<PinActivitySubcomponent.Factory>() {
      @Override
      public PinActivitySubcomponent.Factory get() {
        return new PinActivitySubcomponentFactory(appComponent);
      }
    };
    this.pinSettingSubcomponentFactoryProvider = new Provider<PinSettingSubcomponent.Factory>() {
      @Override
      public PinSettingSubcomponent.Factory get() {
        return new PinSettingSubcomponentFactory(appComponent);
      }
    };
    this.bottomSheetOtpFragmentSubcomponentFactoryProvider = new Provider<BottomSheetOtpFragmentSubcomponent.Factory>() {
      @Override
      public BottomSheetOtpFragmentSubcomponent.Factory get() {
        return new BottomSheetOtpFragmentSubcomponentFactory(appComponent);
      }
    };
    this.settingsActivitySubcomponentFactoryProvider = new Provider<SettingsActivitySubcomponent.Factory>() {
      @Override
      public SettingsActivitySubcomponent.Factory get() {
        return new SettingsActivitySubcomponentFactory(appComponent);
      }
    };
    this.quickShareActivitySubcomponentFactoryProvider = new Provider<QuickShareActivitySubcomponent.Factory>() {
      @Override
      public QuickShareActivitySubcomponent.Factory get() {
        return new QuickShareActivitySubcomponentFactory(appComponent);
      }
    };
    this.contactSelectionActivitySubcomponentFactoryProvider = new Provider<ContactSelectionActivitySubcomponent.Factory>() {
      @Override
      public ContactSelectionActivitySubcomponent.Factory get() {
        return new ContactSelectionActivitySubcomponentFactory(appComponent);
      }
    };
    this.chatTagActivitySubcomponentFactoryProvider = new Provider<ChatTagActivitySubcomponent.Factory>() {
      @Override
      public ChatTagActivitySubcomponent.Factory get() {
        return new ChatTagActivitySubcomponentFactory(appComponent);
      }
    };
    this.editTagActivitySubcomponentFactoryProvider = new Provider<EditTagActivitySubcomponent.Factory>() {
      @Override
      public EditTagActivitySubcomponent.Factory get() {
        return new EditTagActivitySubcomponentFactory(appComponent);
      }
    };
    this.starredMessageActivitySubcomponentFactoryProvider = new Provider<StarredMessageActivitySubcomponent.Factory>() {
      @Override
      public StarredMessageActivitySubcomponent.Factory get() {
        return new StarredMessageActivitySubcomponentFactory(appComponent);
      }
    };
    this.baseActivitySubcomponentFactoryProvider = new Provider<BaseActivitySubcomponent.Factory>() {
      @Override
      public BaseActivitySubcomponent.Factory get() {
        return new BaseActivitySubcomponentFactory(appComponent);
      }
    };
    this.messageInfoActivitySubcomponentFactoryProvider = new Provider<MessageInfoActivitySubcomponent.Factory>() {
      @Override
      public MessageInfoActivitySubcomponent.Factory get() {
        return new MessageInfoActivitySubcomponentFactory(appComponent);
      }
    };
    this.synchronizeContactActivitySubcomponentFactoryProvider = new Provider<SynchronizeContactActivitySubcomponent.Factory>() {
      @Override
      public SynchronizeContactActivitySubcomponent.Factory get() {
        return new SynchronizeContactActivitySubcomponentFactory(appComponent);
      }
    };
    this.privateChatListActivitySubcomponentFactoryProvider = new Provider<PrivateChatListActivitySubcomponent.Factory>() {
      @Override
      public PrivateChatListActivitySubcomponent.Factory get() {
        return new PrivateChatListActivitySubcomponentFactory(appComponent);
      }
    };
    this.recentChatListFragmentSubcomponentFactoryProvider = new Provider<RecentChatListFragmentSubcomponent.Factory>() {
      @Override
      public RecentChatListFragmentSubcomponent.Factory get() {
        return new RecentChatListFragmentSubcomponentFactory(appComponent);
      }
    };
    this.callHistoryFragmentSubcomponentFactoryProvider = new Provider<CallHistoryFragmentSubcomponent.Factory>() {
      @Override
      public CallHistoryFragmentSubcomponent.Factory get() {
        return new CallHistoryFragmentSubcomponentFactory(appComponent);
      }
    };
    this.addParticipantFragmentSubcomponentFactoryProvider = new Provider<AddParticipantFragmentSubcomponent.Factory>() {
      @Override
      public AddParticipantFragmentSubcomponent.Factory get() {
        return new AddParticipantFragmentSubcomponentFactory(appComponent);
      }
    };
    this.blockedContactsFragmentSubcomponentFactoryProvider = new Provider<BlockedContactsFragmentSubcomponent.Factory>() {
      @Override
      public BlockedContactsFragmentSubcomponent.Factory get() {
        return new BlockedContactsFragmentSubcomponentFactory(appComponent);
      }
    };
    this.chatsFragmentSubcomponentFactoryProvider = new Provider<ChatsFragmentSubcomponent.Factory>() {
      @Override
      public ChatsFragmentSubcomponent.Factory get() {
        return new ChatsFragmentSubcomponentFactory(appComponent);
      }
    };
    this.participantsListFragmentSubcomponentFactoryProvider = new Provider<ParticipantsListFragmentSubcomponent.Factory>() {
      @Override
      public ParticipantsListFragmentSubcomponent.Factory get() {
        return new ParticipantsListFragmentSubcomponentFactory(appComponent);
      }
    };
    // Both chat ViewModel factories take the memoized repository provider. Every
    // ChatParentViewModel and ChatViewModel they build therefore works on one MessageRepository.
    this.chatParentViewModelProvider = ChatParentViewModel_Factory.create(provideMessageRepositoryProvider);
    this.chatViewModelProvider = ChatViewModel_Factory.create(provideMessageRepositoryProvider);
    // CallLogRepository's factory takes no module arguments. DoubleCheck makes it a single
    // instance, which the next two ViewModel factories share.
    this.callLogRepositoryProvider = DoubleCheck.provider(CallLogRepository_Factory.create());
    // CallLogViewModel depends on two things: the shared call-log repository, and the unmemoized
    // SDK ApiCalls provider, which is queried anew whenever this factory asks it.
    this.callLogViewModelProvider = CallLogViewModel_Factory.create(callLogRepositoryProvider, exposeApiCallsProvider);
    // CallViewModel gets only the shared call-log repository. Call data seen here comes from the
    // same repository object that CallLogViewModel instances use.
    this.callViewModelProvider = CallViewModel_Factory.create(callLogRepositoryProvider);
    // Builds the fixed ViewModel map with an expected size of ten, matching the ten put calls. Six
    // entries use argument-free factories: DashboardViewModel, ContactViewModel,
    // ForwardMessageViewModel, MediaPreviewViewModel, UserListViewModel and MentionsViewModel. The
    // other four reuse the providers assigned just above. The raw Provider casts let each typed
    // provider fit the map's Provider<ViewModel> value type.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(10).put(DashboardViewModel.class, ((Provider) DashboardViewModel_Factory.create())).put(ChatParentViewModel.class, ((Provider) chatParentViewModelProvider)).put(ContactViewModel.class, ((Provider) ContactViewModel_Factory.create())).put(ChatViewModel.class, ((Provider) chatViewModelProvider)).put(ForwardMessageViewModel.class, ((Provider) ForwardMessageViewModel_Factory.create())).put(CallLogViewModel.class, ((Provider) callLogViewModelProvider)).put(CallViewModel.class, ((Provider) callViewModelProvider)).put(MediaPreviewViewModel.class, ((Provider) MediaPreviewViewModel_Factory.create())).put(UserListViewModel.class, ((Provider) UserListViewModel_Factory.create())).put(MentionsViewModel.class, ((Provider) MentionsViewModel_Factory.create())).build();
    // The factory is built over the map provider rather than the map itself. It is memoized, so
    // every injected view-model factory field refers to one AppViewModelFactory.
    this.appViewModelFactoryProvider = DoubleCheck.provider(AppViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // Memoized ChatViewUtils. The ChatParent and EditChatParent families of screens all receive
    // this single instance.
    this.provideChatViewUtilsProvider = DoubleCheck.provider(UtilityModule_ProvideChatViewUtilsFactory.create(utilityModule));
    this.providesSharedPreferenceProvider = DoubleCheck.provider(UtilityModule_ProvidesSharedPreferenceFactory.create(utilityModule));
    // InstanceFactory returns the given Application on every get. It must exist before the
    // messaging client provider that consumes it on the next line.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // The MessagingClient is built on first get, using the Application, and then cached. If this
    // line were moved below the share controller line, that factory would be given a null
    // provider.
    this.provideMessagingClientProvider = DoubleCheck.provider(UtilityModule_ProvideMessagingClientFactory.create(utilityModule, applicationProvider));
    // The share controller is created over the memoized messaging client provider, so it works
    // from the same MessagingClient that activities receive directly.
    this.provideShareMessagesControllerProvider = DoubleCheck.provider(UtilityModule_ProvideShareMessagesControllerFactory.create(utilityModule, provideMessagingClientProvider));
  }

  /**
   * The only component-level injection. It gives MobileApplication the dispatcher that later
   * routes each Android object to its own subcomponent.
   */
  @Override
  public void inject(MobileApplication mobileApplication) {
    injectMobileApplication(mobileApplication);
  }

  /**
   * Combines the class-keyed map with an empty string-keyed map, so lookup depends only on an
   * object's class. A class absent from the class map has no factory, and dagger.android's
   * dispatcher rejects injection of such an object.
   */
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  /**
   * Lists 35 classes, one per subcomponent factory field. dagger.android matches the object's
   * exact runtime class. Entries for ChatParent, EditChatParent or BaseActivity therefore apply
   * only to objects of exactly that type, and each subclass needs its own entry. ImmutableMap's
   * builder throws on duplicate keys at build, so each class may appear only once.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // Example trace. Injecting a DashboardActivity looks up DashboardActivity.class and calls
    // dashboardActivitySubcomponentFactoryProvider.get to obtain a new
    // DashboardActivitySubcomponentFactory. Its create returns a
    // DashboardActivitySubcomponentImpl, and that impl's inject sets the dashboard view-model
    // factory on the activity. Every other key follows the same three steps with its own impl.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builder().put(DashboardActivity.class, ((Provider) (Provider<?>) dashboardActivitySubcomponentFactoryProvider)).put(NewContactsActivity.class, ((Provider) (Provider<?>) newContactsActivitySubcomponentFactoryProvider)).put(UserListActivity.class, ((Provider) (Provider<?>) userListActivitySubcomponentFactoryProvider)).put(OtpActivity.class, ((Provider) (Provider<?>) otpActivitySubcomponentFactoryProvider)).put(ProfileStartActivity.class, ((Provider) (Provider<?>) profileStartActivitySubcomponentFactoryProvider)).put(ChatActivity.class, ((Provider) (Provider<?>) chatActivitySubcomponentFactoryProvider)).put(EditMessageActivity.class, ((Provider) (Provider<?>) editMessageActivitySubcomponentFactoryProvider)).put(ChatParent.class, ((Provider) (Provider<?>) chatParentSubcomponentFactoryProvider)).put(EditChatParent.class, ((Provider) (Provider<?>) editChatParentSubcomponentFactoryProvider)).put(ForwardMessageActivity.class, ((Provider) (Provider<?>) forwardMessageActivitySubcomponentFactoryProvider)).put(CallHistoryDetailActivity.class, ((Provider) (Provider<?>) callHistoryDetailActivitySubcomponentFactoryProvider)).put(ImagePreviewActivity.class, ((Provider) (Provider<?>) imagePreviewActivitySubcomponentFactoryProvider)).put(PickContactActivity.class, ((Provider) (Provider<?>) pickContactActivitySubcomponentFactoryProvider)).put(ArchivedChatsActivity.class, ((Provider) (Provider<?>) archivedChatsActivitySubcomponentFactoryProvider)).put(MediaPreviewActivity.class, ((Provider) (Provider<?>) mediaPreviewActivitySubcomponentFactoryProvider)).put(PinActivity.class, ((Provider) (Provider<?>) pinActivitySubcomponentFactoryProvider)).put(PinSetting.class, ((Provider) (Provider<?>) pinSettingSubcomponentFactoryProvider)).put(BottomSheetOtpFragment.class, ((Provider) (Provider<?>) bottomSheetOtpFragmentSubcomponentFactoryProvider)).put(SettingsActivity.class, ((Provider) (Provider<?>) settingsActivitySubcomponentFactoryProvider)).put(QuickShareActivity.class, ((Provider) (Provider<?>) quickShareActivitySubcomponentFactoryProvider)).put(ContactSelectionActivity.class, ((Provider) (Provider<?>) contactSelectionActivitySubcomponentFactoryProvider)).put(ChatTagActivity.class, ((Provider) (Provider<?>) chatTagActivitySubcomponentFactoryProvider)).put(EditTagActivity.class, ((Provider) (Provider<?>) editTagActivitySubcomponentFactoryProvider)).put(StarredMessageActivity.class, ((Provider) (Provider<?>) starredMessageActivitySubcomponentFactoryProvider)).put(BaseActivity.class, ((Provider) (Provider<?>) baseActivitySubcomponentFactoryProvider)).put(MessageInfoActivity.class, ((Provider) (Provider<?>) messageInfoActivitySubcomponentFactoryProvider)).put(SynchronizeContactActivity.class, ((Provider) (Provider<?>) synchronizeContactActivitySubcomponentFactoryProvider)).put(PrivateChatListActivity.class, ((Provider) (Provider<?>) privateChatListActivitySubcomponentFactoryProvider)).put(MyFirebaseMessagingService.class, ((Provider) (Provider<?>) myFirebaseMessagingServiceSubcomponentFactoryProvider)).put(RecentChatListFragment.class, ((Provider) (Provider<?>) recentChatListFragmentSubcomponentFactoryProvider)).put(CallHistoryFragment.class, ((Provider) (Provider<?>) callHistoryFragmentSubcomponentFactoryProvider)).put(AddParticipantFragment.class, ((Provider) (Provider<?>) addParticipantFragmentSubcomponentFactoryProvider)).put(BlockedContactsFragment.class, ((Provider) (Provider<?>) blockedContactsFragmentSubcomponentFactoryProvider)).put(ChatsFragment.class, ((Provider) (Provider<?>) chatsFragmentSubcomponentFactoryProvider)).put(ParticipantsListFragment.class, ((Provider) (Provider<?>) participantsListFragmentSubcomponentFactoryProvider)).build();
  }

  /**
   * Adapts the SdkComponent's exposeApiCalls to a Provider so it can be handed to
   * CallLogViewModel's factory. It holds only the SDK component reference and keeps no ApiCalls of
   * its own.
   */
  private static final class SdkComponentExposeApiCallsProvider implements Provider<ApiCalls> {
    private final SdkComponent sdkComponent;

    SdkComponentExposeApiCallsProvider(SdkComponent sdkComponent) {
      this.sdkComponent = sdkComponent;
    }

    @Override
    public ApiCalls get() {
      // Calls through on every get with no caching, so two calls receive different objects if the
      // SDK hands out new ones. checkNotNullFromComponent throws a NullPointerException when the
      // SDK returns null.
      return Preconditions.checkNotNullFromComponent(sdkComponent.exposeApiCalls());
    }
  }

  /**
   * Builds the participants-list subcomponent for one fragment. It is reached through the
   * ParticipantsListFragment key, and a new factory object is made for each lookup because its
   * provider does not memoize.
   */
  private static final class ParticipantsListFragmentSubcomponentFactory implements ParticipantsListFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private ParticipantsListFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FragmentModule_ContributeParticipantsListFragment$app_uikitRelease.ParticipantsListFragmentSubcomponent create(
        ParticipantsListFragment instance) {
      // A null fragment is rejected with a NullPointerException here, before any subcomponent
      // exists, so the dispatcher never reaches inject with a null target.
      Preconditions.checkNotNull(instance);
      return new ParticipantsListFragmentSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the chats subcomponent. It is reached only for objects whose class is exactly
   * ChatsFragment, and it checks the fragment for null before creating the impl.
   */
  private static final class ChatsFragmentSubcomponentFactory implements ChatsFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private ChatsFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FragmentModule_ContributeChatsFragment$app_uikitRelease.ChatsFragmentSubcomponent create(
        ChatsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ChatsFragmentSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the blocked-contacts subcomponent for the BlockedContactsFragment key. A null fragment
   * fails the precondition check instead of producing a subcomponent.
   */
  private static final class BlockedContactsFragmentSubcomponentFactory implements BlockedContactsFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private BlockedContactsFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FragmentModule_ContributeBlockedContactsFragment$app_uikitRelease.BlockedContactsFragmentSubcomponent create(
        BlockedContactsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new BlockedContactsFragmentSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the add-participant subcomponent. Its impl is one of the fragment impls that actually
   * assigns fields, pulling both the shared view-model factory and an SDK ApiCalls.
   */
  private static final class AddParticipantFragmentSubcomponentFactory implements AddParticipantFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private AddParticipantFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FragmentModule_ContributeAddParticipantFragment$app_uikitRelease.AddParticipantFragmentSubcomponent create(
        AddParticipantFragment instance) {
      Preconditions.checkNotNull(instance);
      return new AddParticipantFragmentSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the call-history subcomponent for CallHistoryFragment. Like the others it holds only
   * the component reference, so every impl it creates reads the same memoized providers.
   */
  private static final class CallHistoryFragmentSubcomponentFactory implements CallHistoryFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private CallHistoryFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FragmentModule_ContributeCallHistoryFragment$app_uikitRelease.CallHistoryFragmentSubcomponent create(
        CallHistoryFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CallHistoryFragmentSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the recent-chat-list subcomponent. The null check runs even though the resulting inject
   * assigns nothing.
   */
  private static final class RecentChatListFragmentSubcomponentFactory implements RecentChatListFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private RecentChatListFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FragmentModule_ContributeRecentChatListFragment$app_uikitRelease.RecentChatListFragmentSubcomponent create(
        RecentChatListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new RecentChatListFragmentSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the subcomponent for MyFirebaseMessagingService, the one service class in the injector
   * map. The service is looked up by its exact class like the activities and fragments.
   */
  private static final class MyFirebaseMessagingServiceSubcomponentFactory implements MyFirebaseMessagingServiceSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private MyFirebaseMessagingServiceSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceModule_ContributesMyFirebaseMessagingService.MyFirebaseMessagingServiceSubcomponent create(
        MyFirebaseMessagingService instance) {
      Preconditions.checkNotNull(instance);
      return new MyFirebaseMessagingServiceSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the private-chat-list subcomponent. It is keyed by PrivateChatListActivity and hands
   * each impl this component so that impl can read appViewModelFactoryProvider.
   */
  private static final class PrivateChatListActivitySubcomponentFactory implements PrivateChatListActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private PrivateChatListActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeSynchronizePrivateChatListActivity$app_uikitRelease.PrivateChatListActivitySubcomponent create(
        PrivateChatListActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PrivateChatListActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the contact-synchronization subcomponent for SynchronizeContactActivity. It rejects a
   * null activity before creating the impl.
   */
  private static final class SynchronizeContactActivitySubcomponentFactory implements SynchronizeContactActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private SynchronizeContactActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeSynchronizeContactActivity$app_uikitRelease.SynchronizeContactActivitySubcomponent create(
        SynchronizeContactActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SynchronizeContactActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the message-info subcomponent. A factory is still required for MessageInfoActivity,
   * because the dispatcher needs an entry for every class it is asked to inject.
   */
  private static final class MessageInfoActivitySubcomponentFactory implements MessageInfoActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private MessageInfoActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeMessageInfoActivity$app_uikitRelease.MessageInfoActivitySubcomponent create(
        MessageInfoActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MessageInfoActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the subcomponent registered for BaseActivity itself. It is used only when an object's
   * runtime class is exactly BaseActivity, not for its subclasses.
   */
  private static final class BaseActivitySubcomponentFactory implements BaseActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private BaseActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeBaseActivity$app_uikitRelease.BaseActivitySubcomponent create(
        BaseActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BaseActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the starred-message subcomponent. Its impl runs ChatParent's field assignments before
   * StarredMessageActivity's own.
   */
  private static final class StarredMessageActivitySubcomponentFactory implements StarredMessageActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private StarredMessageActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeStarredMessageActivity$app_uikitRelease.StarredMessageActivitySubcomponent create(
        StarredMessageActivity instance) {
      Preconditions.checkNotNull(instance);
      return new StarredMessageActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the tag-editing subcomponent for EditTagActivity. It rejects null before creating the
   * impl.
   */
  private static final class EditTagActivitySubcomponentFactory implements EditTagActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private EditTagActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeEditTagActivity$app_uikitRelease.EditTagActivitySubcomponent create(
        EditTagActivity instance) {
      Preconditions.checkNotNull(instance);
      return new EditTagActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the chat-tag subcomponent for ChatTagActivity. It rejects null before creating the
   * impl.
   */
  private static final class ChatTagActivitySubcomponentFactory implements ChatTagActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private ChatTagActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeChatTagActivity$app_uikitRelease.ChatTagActivitySubcomponent create(
        ChatTagActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ChatTagActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the contact-selection subcomponent. Its impl supplies only the memoized
   * MessagingClient.
   */
  private static final class ContactSelectionActivitySubcomponentFactory implements ContactSelectionActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private ContactSelectionActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeContactSelectionActivity$app_uikitRelease.ContactSelectionActivitySubcomponent create(
        ContactSelectionActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ContactSelectionActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the quick-share subcomponent. Its impl supplies the memoized ShareMessagesController.
   */
  private static final class QuickShareActivitySubcomponentFactory implements QuickShareActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private QuickShareActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeQuickShareActivity$app_uikitRelease.QuickShareActivitySubcomponent create(
        QuickShareActivity instance) {
      Preconditions.checkNotNull(instance);
      return new QuickShareActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the settings subcomponent for SettingsActivity. It rejects null before creating the
   * impl.
   */
  private static final class SettingsActivitySubcomponentFactory implements SettingsActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private SettingsActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeSettingsActivity$app_uikitRelease.SettingsActivitySubcomponent create(
        SettingsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SettingsActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the subcomponent for BottomSheetOtpFragment. Although the target is a fragment, it is
   * created the same way as the activity factories and is found by its exact class.
   */
  private static final class BottomSheetOtpFragmentSubcomponentFactory implements BottomSheetOtpFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private BottomSheetOtpFragmentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeBottomSheetOtpFragment$app_uikitRelease.BottomSheetOtpFragmentSubcomponent create(
        BottomSheetOtpFragment instance) {
      Preconditions.checkNotNull(instance);
      return new BottomSheetOtpFragmentSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the PIN-setting subcomponent. Its impl fetches ApiCalls from the SDK at injection time.
   */
  private static final class PinSettingSubcomponentFactory implements PinSettingSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private PinSettingSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributePinSetting$app_uikitRelease.PinSettingSubcomponent create(
        PinSetting instance) {
      Preconditions.checkNotNull(instance);
      return new PinSettingSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the PIN-activity subcomponent. Its impl fetches ApiCalls from the SDK at injection
   * time.
   */
  private static final class PinActivitySubcomponentFactory implements PinActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private PinActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributePinActivity$app_uikitRelease.PinActivitySubcomponent create(
        PinActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PinActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the media-preview subcomponent. Its impl assigns three shared objects.
   */
  private static final class MediaPreviewActivitySubcomponentFactory implements MediaPreviewActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private MediaPreviewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeMediaPreviewActivity$app_uikitRelease.MediaPreviewActivitySubcomponent create(
        MediaPreviewActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MediaPreviewActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the archived-chats subcomponent for ArchivedChatsActivity. It rejects null before
   * creating the impl.
   */
  private static final class ArchivedChatsActivitySubcomponentFactory implements ArchivedChatsActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private ArchivedChatsActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeArchiveChatsActivity$app_uikitRelease.ArchivedChatsActivitySubcomponent create(
        ArchivedChatsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ArchivedChatsActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the pick-contact subcomponent. Its impl supplies the share controller.
   */
  private static final class PickContactActivitySubcomponentFactory implements PickContactActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private PickContactActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributePickContactActivity$app_uikitRelease.PickContactActivitySubcomponent create(
        PickContactActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PickContactActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the image-preview subcomponent. Its impl supplies the share controller.
   */
  private static final class ImagePreviewActivitySubcomponentFactory implements ImagePreviewActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private ImagePreviewActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeImagePreviewActivity$app_uikitRelease.ImagePreviewActivitySubcomponent create(
        ImagePreviewActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ImagePreviewActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the call-history-detail subcomponent. Its impl needs both an SDK ApiCalls and the
   * shared view-model factory.
   */
  private static final class CallHistoryDetailActivitySubcomponentFactory implements CallHistoryDetailActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private CallHistoryDetailActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeCallHistoryDetailActivity$app_uikitRelease.CallHistoryDetailActivitySubcomponent create(
        CallHistoryDetailActivity instance) {
      Preconditions.checkNotNull(instance);
      return new CallHistoryDetailActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the forward-message subcomponent for ForwardMessageActivity. It rejects null before
   * creating the impl.
   */
  private static final class ForwardMessageActivitySubcomponentFactory implements ForwardMessageActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private ForwardMessageActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeForwardMessageActivity$app_uikitRelease.ForwardMessageActivitySubcomponent create(
        ForwardMessageActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ForwardMessageActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the subcomponent for objects whose class is exactly EditChatParent. EditMessageActivity
   * has its own factory and map entry.
   */
  private static final class EditChatParentSubcomponentFactory implements EditChatParentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private EditChatParentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeEditChatParent$app_uikitRelease.EditChatParentSubcomponent create(
        EditChatParent instance) {
      Preconditions.checkNotNull(instance);
      return new EditChatParentSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the subcomponent for objects whose class is exactly ChatParent. ChatActivity and
   * StarredMessageActivity use their own factories, which repeat ChatParent's assignments.
   */
  private static final class ChatParentSubcomponentFactory implements ChatParentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private ChatParentSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeChatParent$app_uikitRelease.ChatParentSubcomponent create(
        ChatParent instance) {
      Preconditions.checkNotNull(instance);
      return new ChatParentSubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the edit-message subcomponent. Its impl applies the EditChatParent field assignments to
   * an EditMessageActivity.
   */
  private static final class EditMessageActivitySubcomponentFactory implements EditMessageActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private EditMessageActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeEditMessageActivity$app_uikitRelease.EditMessageActivitySubcomponent create(
        EditMessageActivity instance) {
      Preconditions.checkNotNull(instance);
      return new EditMessageActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the chat-activity subcomponent. Its impl adds the Application on top of ChatParent's
   * assignments.
   */
  private static final class ChatActivitySubcomponentFactory implements ChatActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private ChatActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeChatActivity$app_uikitRelease.ChatActivitySubcomponent create(
        ChatActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ChatActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the profile-start subcomponent for ProfileStartActivity. It rejects null before
   * creating the impl.
   */
  private static final class ProfileStartActivitySubcomponentFactory implements ProfileStartActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private ProfileStartActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeProfileStartActivity$app_uikitRelease.ProfileStartActivitySubcomponent create(
        ProfileStartActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ProfileStartActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the OTP-activity subcomponent for OtpActivity. It rejects null before creating the
   * impl.
   */
  private static final class OtpActivitySubcomponentFactory implements OtpActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private OtpActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeOtpActivity$app_uikitRelease.OtpActivitySubcomponent create(
        OtpActivity instance) {
      Preconditions.checkNotNull(instance);
      return new OtpActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the user-list subcomponent for UserListActivity. It rejects null before creating the
   * impl.
   */
  private static final class UserListActivitySubcomponentFactory implements UserListActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private UserListActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeUserListActivity$app_uikitRelease.UserListActivitySubcomponent create(
        UserListActivity instance) {
      Preconditions.checkNotNull(instance);
      return new UserListActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the new-contacts subcomponent for NewContactsActivity. It rejects null before creating
   * the impl.
   */
  private static final class NewContactsActivitySubcomponentFactory implements NewContactsActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private NewContactsActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeNewContactsActivity$app_uikitRelease.NewContactsActivitySubcomponent create(
        NewContactsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new NewContactsActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Builds the dashboard subcomponent. Its impl sets the dashboard view-model factory through the
   * DashboardParent injector.
   */
  private static final class DashboardActivitySubcomponentFactory implements DashboardActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private DashboardActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityModule_ContributeDashBoardActivity$app_uikitRelease.DashboardActivitySubcomponent create(
        DashboardActivity instance) {
      Preconditions.checkNotNull(instance);
      return new DashboardActivitySubcomponentImpl(appComponent, instance);
    }
  }

  /**
   * Its inject assigns nothing to the fragment. Having this subcomponent still lets the dispatcher
   * find an entry for ParticipantsListFragment, so injecting one succeeds rather than failing the
   * class lookup.
   */
  private static final class ParticipantsListFragmentSubcomponentImpl implements ParticipantsListFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final ParticipantsListFragmentSubcomponentImpl participantsListFragmentSubcomponentImpl = this;

    private ParticipantsListFragmentSubcomponentImpl(DaggerAppComponent appComponent,
        ParticipantsListFragment instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(ParticipantsListFragment participantsListFragment) {
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that ChatsFragment injection completes
   * without error.
   */
  private static final class ChatsFragmentSubcomponentImpl implements ChatsFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final ChatsFragmentSubcomponentImpl chatsFragmentSubcomponentImpl = this;

    private ChatsFragmentSubcomponentImpl(DaggerAppComponent appComponent,
        ChatsFragment instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(ChatsFragment chatsFragment) {
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that BlockedContactsFragment injection
   * completes without error.
   */
  private static final class BlockedContactsFragmentSubcomponentImpl implements BlockedContactsFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final BlockedContactsFragmentSubcomponentImpl blockedContactsFragmentSubcomponentImpl = this;

    private BlockedContactsFragmentSubcomponentImpl(DaggerAppComponent appComponent,
        BlockedContactsFragment instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(BlockedContactsFragment blockedContactsFragment) {
    }
  }

  /**
   * Subcomponent for one AddParticipantFragment, holding only the component reference it was
   * created with.
   */
  private static final class AddParticipantFragmentSubcomponentImpl implements AddParticipantFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final AddParticipantFragmentSubcomponentImpl addParticipantFragmentSubcomponentImpl = this;

    private AddParticipantFragmentSubcomponentImpl(DaggerAppComponent appComponent,
        AddParticipantFragment instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(AddParticipantFragment addParticipantFragment) {
      injectAddParticipantFragment(addParticipantFragment);
    }

    /**
     * Sets the shared AppViewModelFactory first, then a freshly fetched ApiCalls. If the SDK
     * returns null, checkNotNullFromComponent throws after the factory field has already been
     * assigned, leaving the fragment half-injected.
     */
    private AddParticipantFragment injectAddParticipantFragment(AddParticipantFragment instance) {
      AddParticipantFragment_MembersInjector.injectCallViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      AddParticipantFragment_MembersInjector.injectApiCalls(instance, Preconditions.checkNotNullFromComponent(appComponent.sdkComponent.exposeApiCalls()));
      return instance;
    }
  }

  /**
   * Subcomponent for one CallHistoryFragment, holding only the component reference it was created
   * with.
   */
  private static final class CallHistoryFragmentSubcomponentImpl implements CallHistoryFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final CallHistoryFragmentSubcomponentImpl callHistoryFragmentSubcomponentImpl = this;

    private CallHistoryFragmentSubcomponentImpl(DaggerAppComponent appComponent,
        CallHistoryFragment instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(CallHistoryFragment callHistoryFragment) {
      injectCallHistoryFragment(callHistoryFragment);
    }

    /**
     * Fetches ApiCalls first, in the reverse order from the add-participant fragment. A null from
     * the SDK throws here, before the call-logs view-model factory field is assigned at all.
     */
    private CallHistoryFragment injectCallHistoryFragment(CallHistoryFragment instance) {
      CallHistoryFragment_MembersInjector.injectApiCalls(instance, Preconditions.checkNotNullFromComponent(appComponent.sdkComponent.exposeApiCalls()));
      CallHistoryFragment_MembersInjector.injectCallLogsViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that RecentChatListFragment injection
   * completes without error.
   */
  private static final class RecentChatListFragmentSubcomponentImpl implements RecentChatListFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final RecentChatListFragmentSubcomponentImpl recentChatListFragmentSubcomponentImpl = this;

    private RecentChatListFragmentSubcomponentImpl(DaggerAppComponent appComponent,
        RecentChatListFragment instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(RecentChatListFragment recentChatListFragment) {
    }
  }

  /**
   * Subcomponent for the messaging service, holding only the component reference.
   */
  private static final class MyFirebaseMessagingServiceSubcomponentImpl implements MyFirebaseMessagingServiceSubcomponent {
    private final DaggerAppComponent appComponent;

    private final MyFirebaseMessagingServiceSubcomponentImpl myFirebaseMessagingServiceSubcomponentImpl = this;

    private MyFirebaseMessagingServiceSubcomponentImpl(DaggerAppComponent appComponent,
        MyFirebaseMessagingService instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {
      injectMyFirebaseMessagingService(myFirebaseMessagingService);
    }

    /**
     * Gives the service the memoized FirebaseUtils. If no other code has asked for it yet, this
     * first injection triggers its construction through UtilityModule.
     */
    private MyFirebaseMessagingService injectMyFirebaseMessagingService(
        MyFirebaseMessagingService instance) {
      MyFirebaseMessagingService_MembersInjector.injectFirebaseUtils(instance, appComponent.provideFirebaseUtilsProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one PrivateChatListActivity, holding only the component reference.
   */
  private static final class PrivateChatListActivitySubcomponentImpl implements PrivateChatListActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final PrivateChatListActivitySubcomponentImpl privateChatListActivitySubcomponentImpl = this;

    private PrivateChatListActivitySubcomponentImpl(DaggerAppComponent appComponent,
        PrivateChatListActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(PrivateChatListActivity privateChatListActivity) {
      injectPrivateChatListActivity(privateChatListActivity);
    }

    /**
     * The view-model factory set here is the same object every other screen receives. Which
     * ViewModels it can build is fixed by the ten-entry map, not by this activity.
     */
    private PrivateChatListActivity injectPrivateChatListActivity(
        PrivateChatListActivity instance) {
      PrivateChatListActivity_MembersInjector.injectViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one SynchronizeContactActivity, holding only the component reference.
   */
  private static final class SynchronizeContactActivitySubcomponentImpl implements SynchronizeContactActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final SynchronizeContactActivitySubcomponentImpl synchronizeContactActivitySubcomponentImpl = this;

    private SynchronizeContactActivitySubcomponentImpl(DaggerAppComponent appComponent,
        SynchronizeContactActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(SynchronizeContactActivity synchronizeContactActivity) {
      injectSynchronizeContactActivity(synchronizeContactActivity);
    }

    /**
     * The field named callLogsViewModelFactory receives the general AppViewModelFactory. It can
     * therefore request any of the ten mapped ViewModel classes, not only CallLogViewModel.
     */
    private SynchronizeContactActivity injectSynchronizeContactActivity(
        SynchronizeContactActivity instance) {
      SynchronizeContactActivity_MembersInjector.injectCallLogsViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that MessageInfoActivity injection
   * completes without error.
   */
  private static final class MessageInfoActivitySubcomponentImpl implements MessageInfoActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final MessageInfoActivitySubcomponentImpl messageInfoActivitySubcomponentImpl = this;

    private MessageInfoActivitySubcomponentImpl(DaggerAppComponent appComponent,
        MessageInfoActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(MessageInfoActivity messageInfoActivity) {
    }
  }

  /**
   * Its inject assigns nothing. It is reached only for objects whose runtime class is exactly
   * BaseActivity.
   */
  private static final class BaseActivitySubcomponentImpl implements BaseActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final BaseActivitySubcomponentImpl baseActivitySubcomponentImpl = this;

    private BaseActivitySubcomponentImpl(DaggerAppComponent appComponent,
        BaseActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(BaseActivity baseActivity) {
    }
  }

  /**
   * Subcomponent for one StarredMessageActivity, holding only the component reference.
   */
  private static final class StarredMessageActivitySubcomponentImpl implements StarredMessageActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final StarredMessageActivitySubcomponentImpl starredMessageActivitySubcomponentImpl = this;

    private StarredMessageActivitySubcomponentImpl(DaggerAppComponent appComponent,
        StarredMessageActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(StarredMessageActivity starredMessageActivity) {
      injectStarredMessageActivity(starredMessageActivity);
    }

    /**
     * Runs ChatParent's five field assignments first, then sets the dashboard view-model factory.
     * Because the provider is memoized, three of the six assignments receive the identical
     * AppViewModelFactory object: chatViewModelFactory, viewModelFactory and
     * dashboardViewModelFactory.
     */
    private StarredMessageActivity injectStarredMessageActivity(StarredMessageActivity instance) {
      ChatParent_MembersInjector.injectChatViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      ChatParent_MembersInjector.injectChatViewUtils(instance, appComponent.provideChatViewUtilsProvider.get());
      ChatParent_MembersInjector.injectSharedPreferenceManager(instance, appComponent.providesSharedPreferenceProvider.get());
      ChatParent_MembersInjector.injectMessagingClient(instance, appComponent.provideMessagingClientProvider.get());
      ChatParent_MembersInjector.injectViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      StarredMessageActivity_MembersInjector.injectDashboardViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that EditTagActivity injection completes
   * without error.
   */
  private static final class EditTagActivitySubcomponentImpl implements EditTagActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final EditTagActivitySubcomponentImpl editTagActivitySubcomponentImpl = this;

    private EditTagActivitySubcomponentImpl(DaggerAppComponent appComponent,
        EditTagActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(EditTagActivity editTagActivity) {
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that ChatTagActivity injection completes
   * without error.
   */
  private static final class ChatTagActivitySubcomponentImpl implements ChatTagActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final ChatTagActivitySubcomponentImpl chatTagActivitySubcomponentImpl = this;

    private ChatTagActivitySubcomponentImpl(DaggerAppComponent appComponent,
        ChatTagActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(ChatTagActivity chatTagActivity) {
    }
  }

  /**
   * Subcomponent for one ContactSelectionActivity, holding only the component reference.
   */
  private static final class ContactSelectionActivitySubcomponentImpl implements ContactSelectionActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final ContactSelectionActivitySubcomponentImpl contactSelectionActivitySubcomponentImpl = this;

    private ContactSelectionActivitySubcomponentImpl(DaggerAppComponent appComponent,
        ContactSelectionActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(ContactSelectionActivity contactSelectionActivity) {
      injectContactSelectionActivity(contactSelectionActivity);
    }

    /**
     * Supplies only the MessagingClient. It is the same memoized client given to the chat screens
     * and to media preview, so state the client keeps is visible across all of them.
     */
    private ContactSelectionActivity injectContactSelectionActivity(
        ContactSelectionActivity instance) {
      ContactSelectionActivity_MembersInjector.injectMessagingClient(instance, appComponent.provideMessagingClientProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one QuickShareActivity, holding only the component reference.
   */
  private static final class QuickShareActivitySubcomponentImpl implements QuickShareActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final QuickShareActivitySubcomponentImpl quickShareActivitySubcomponentImpl = this;

    private QuickShareActivitySubcomponentImpl(DaggerAppComponent appComponent,
        QuickShareActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(QuickShareActivity quickShareActivity) {
      injectQuickShareActivity(quickShareActivity);
    }

    /**
     * Supplies the memoized ShareMessagesController. That controller was built over the shared
     * messaging client provider, so quick share and the preview screens work through one
     * controller instance.
     */
    private QuickShareActivity injectQuickShareActivity(QuickShareActivity instance) {
      QuickShareActivity_MembersInjector.injectShareMessagesController(instance, appComponent.provideShareMessagesControllerProvider.get());
      return instance;
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that SettingsActivity injection completes
   * without error.
   */
  private static final class SettingsActivitySubcomponentImpl implements SettingsActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final SettingsActivitySubcomponentImpl settingsActivitySubcomponentImpl = this;

    private SettingsActivitySubcomponentImpl(DaggerAppComponent appComponent,
        SettingsActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
    }
  }

  /**
   * Subcomponent for one BottomSheetOtpFragment, holding only the component reference.
   */
  private static final class BottomSheetOtpFragmentSubcomponentImpl implements BottomSheetOtpFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final BottomSheetOtpFragmentSubcomponentImpl bottomSheetOtpFragmentSubcomponentImpl = this;

    private BottomSheetOtpFragmentSubcomponentImpl(DaggerAppComponent appComponent,
        BottomSheetOtpFragment instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(BottomSheetOtpFragment bottomSheetOtpFragment) {
      injectBottomSheetOtpFragment(bottomSheetOtpFragment);
    }

    /**
     * ApiCalls is obtained from the SDK at the moment of injection. A null result throws a
     * NullPointerException and leaves the field unset.
     */
    private BottomSheetOtpFragment injectBottomSheetOtpFragment(BottomSheetOtpFragment instance) {
      BottomSheetOtpFragment_MembersInjector.injectApiCalls(instance, Preconditions.checkNotNullFromComponent(appComponent.sdkComponent.exposeApiCalls()));
      return instance;
    }
  }

  /**
   * Subcomponent for one PinSetting, holding only the component reference.
   */
  private static final class PinSettingSubcomponentImpl implements PinSettingSubcomponent {
    private final DaggerAppComponent appComponent;

    private final PinSettingSubcomponentImpl pinSettingSubcomponentImpl = this;

    private PinSettingSubcomponentImpl(DaggerAppComponent appComponent, PinSetting instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(PinSetting pinSetting) {
      injectPinSetting(pinSetting);
    }

    /**
     * Like the OTP sheet, it fetches ApiCalls from the SDK at injection time, with no caching in
     * this component.
     */
    private PinSetting injectPinSetting(PinSetting instance) {
      PinSetting_MembersInjector.injectApiCalls(instance, Preconditions.checkNotNullFromComponent(appComponent.sdkComponent.exposeApiCalls()));
      return instance;
    }
  }

  /**
   * Subcomponent for one PinActivity, holding only the component reference.
   */
  private static final class PinActivitySubcomponentImpl implements PinActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final PinActivitySubcomponentImpl pinActivitySubcomponentImpl = this;

    private PinActivitySubcomponentImpl(DaggerAppComponent appComponent, PinActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(PinActivity pinActivity) {
      injectPinActivity(pinActivity);
    }

    /**
     * It also fetches ApiCalls at injection time. Each PIN screen instance may receive a different
     * object if the SDK returns new ones.
     */
    private PinActivity injectPinActivity(PinActivity instance) {
      PinActivity_MembersInjector.injectApiCalls(instance, Preconditions.checkNotNullFromComponent(appComponent.sdkComponent.exposeApiCalls()));
      return instance;
    }
  }

  /**
   * Subcomponent for one MediaPreviewActivity, holding only the component reference.
   */
  private static final class MediaPreviewActivitySubcomponentImpl implements MediaPreviewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final MediaPreviewActivitySubcomponentImpl mediaPreviewActivitySubcomponentImpl = this;

    private MediaPreviewActivitySubcomponentImpl(DaggerAppComponent appComponent,
        MediaPreviewActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(MediaPreviewActivity mediaPreviewActivity) {
      injectMediaPreviewActivity(mediaPreviewActivity);
    }

    /**
     * Sets three shared objects: the view-model factory, the MessagingClient and the
     * ShareMessagesController. The controller was created over the same memoized client provider
     * as the client field set here.
     */
    private MediaPreviewActivity injectMediaPreviewActivity(MediaPreviewActivity instance) {
      MediaPreviewActivity_MembersInjector.injectMediaPreviewViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      MediaPreviewActivity_MembersInjector.injectMessagingClient(instance, appComponent.provideMessagingClientProvider.get());
      MediaPreviewActivity_MembersInjector.injectShareMessagesController(instance, appComponent.provideShareMessagesControllerProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one ArchivedChatsActivity, holding only the component reference.
   */
  private static final class ArchivedChatsActivitySubcomponentImpl implements ArchivedChatsActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final ArchivedChatsActivitySubcomponentImpl archivedChatsActivitySubcomponentImpl = this;

    private ArchivedChatsActivitySubcomponentImpl(DaggerAppComponent appComponent,
        ArchivedChatsActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(ArchivedChatsActivity archivedChatsActivity) {
      injectArchivedChatsActivity(archivedChatsActivity);
    }

    /**
     * Supplies only the shared view-model factory. Archived chats create their ViewModels through
     * the same ten-entry map as every other screen.
     */
    private ArchivedChatsActivity injectArchivedChatsActivity(ArchivedChatsActivity instance) {
      ArchivedChatsActivity_MembersInjector.injectViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one PickContactActivity, holding only the component reference.
   */
  private static final class PickContactActivitySubcomponentImpl implements PickContactActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final PickContactActivitySubcomponentImpl pickContactActivitySubcomponentImpl = this;

    private PickContactActivitySubcomponentImpl(DaggerAppComponent appComponent,
        PickContactActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(PickContactActivity pickContactActivity) {
      injectPickContactActivity(pickContactActivity);
    }

    /**
     * Supplies only the memoized share controller. It is the same instance quick share and image
     * preview receive.
     */
    private PickContactActivity injectPickContactActivity(PickContactActivity instance) {
      PickContactActivity_MembersInjector.injectShareMessagesController(instance, appComponent.provideShareMessagesControllerProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one ImagePreviewActivity, holding only the component reference.
   */
  private static final class ImagePreviewActivitySubcomponentImpl implements ImagePreviewActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final ImagePreviewActivitySubcomponentImpl imagePreviewActivitySubcomponentImpl = this;

    private ImagePreviewActivitySubcomponentImpl(DaggerAppComponent appComponent,
        ImagePreviewActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(ImagePreviewActivity imagePreviewActivity) {
      injectImagePreviewActivity(imagePreviewActivity);
    }

    /**
     * Supplies only the memoized share controller, as pick contact does.
     */
    private ImagePreviewActivity injectImagePreviewActivity(ImagePreviewActivity instance) {
      ImagePreviewActivity_MembersInjector.injectShareMessagesController(instance, appComponent.provideShareMessagesControllerProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one CallHistoryDetailActivity, holding only the component reference.
   */
  private static final class CallHistoryDetailActivitySubcomponentImpl implements CallHistoryDetailActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final CallHistoryDetailActivitySubcomponentImpl callHistoryDetailActivitySubcomponentImpl = this;

    private CallHistoryDetailActivitySubcomponentImpl(DaggerAppComponent appComponent,
        CallHistoryDetailActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(CallHistoryDetailActivity callHistoryDetailActivity) {
      injectCallHistoryDetailActivity(callHistoryDetailActivity);
    }

    /**
     * Fetches ApiCalls before setting the dashboard view-model factory. A null from the SDK
     * therefore throws before the factory field is assigned.
     */
    private CallHistoryDetailActivity injectCallHistoryDetailActivity(
        CallHistoryDetailActivity instance) {
      CallHistoryDetailActivity_MembersInjector.injectApiCalls(instance, Preconditions.checkNotNullFromComponent(appComponent.sdkComponent.exposeApiCalls()));
      CallHistoryDetailActivity_MembersInjector.injectDashboardViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that ForwardMessageActivity injection
   * completes without error.
   */
  private static final class ForwardMessageActivitySubcomponentImpl implements ForwardMessageActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final ForwardMessageActivitySubcomponentImpl forwardMessageActivitySubcomponentImpl = this;

    private ForwardMessageActivitySubcomponentImpl(DaggerAppComponent appComponent,
        ForwardMessageActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(ForwardMessageActivity forwardMessageActivity) {
    }
  }

  /**
   * Subcomponent for an object whose class is exactly EditChatParent, holding only the component
   * reference.
   */
  private static final class EditChatParentSubcomponentImpl implements EditChatParentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final EditChatParentSubcomponentImpl editChatParentSubcomponentImpl = this;

    private EditChatParentSubcomponentImpl(DaggerAppComponent appComponent,
        EditChatParent instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(EditChatParent editChatParent) {
      injectEditChatParent(editChatParent);
    }

    /**
     * Sets five fields from memoized providers. chatViewModelFactory and viewModelFactory end up
     * referring to the same AppViewModelFactory, and the utilities, preferences and messaging
     * client are the instances the chat screens also receive.
     */
    private EditChatParent injectEditChatParent(EditChatParent instance) {
      EditChatParent_MembersInjector.injectChatViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      EditChatParent_MembersInjector.injectChatViewUtils(instance, appComponent.provideChatViewUtilsProvider.get());
      EditChatParent_MembersInjector.injectSharedPreferenceManager(instance, appComponent.providesSharedPreferenceProvider.get());
      EditChatParent_MembersInjector.injectMessagingClient(instance, appComponent.provideMessagingClientProvider.get());
      EditChatParent_MembersInjector.injectViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for an object whose class is exactly ChatParent, holding only the component
   * reference.
   */
  private static final class ChatParentSubcomponentImpl implements ChatParentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final ChatParentSubcomponentImpl chatParentSubcomponentImpl = this;

    private ChatParentSubcomponentImpl(DaggerAppComponent appComponent, ChatParent instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(ChatParent chatParent) {
      injectChatParent(chatParent);
    }

    /**
     * ChatParent's five assignments. StarredMessageActivity and ChatActivity injection repeat this
     * same sequence, so a change to the fields ChatParent receives is only picked up by those
     * classes where their impls make the same calls.
     */
    private ChatParent injectChatParent(ChatParent instance) {
      ChatParent_MembersInjector.injectChatViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      ChatParent_MembersInjector.injectChatViewUtils(instance, appComponent.provideChatViewUtilsProvider.get());
      ChatParent_MembersInjector.injectSharedPreferenceManager(instance, appComponent.providesSharedPreferenceProvider.get());
      ChatParent_MembersInjector.injectMessagingClient(instance, appComponent.provideMessagingClientProvider.get());
      ChatParent_MembersInjector.injectViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one EditMessageActivity, holding only the component reference.
   */
  private static final class EditMessageActivitySubcomponentImpl implements EditMessageActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final EditMessageActivitySubcomponentImpl editMessageActivitySubcomponentImpl = this;

    private EditMessageActivitySubcomponentImpl(DaggerAppComponent appComponent,
        EditMessageActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(EditMessageActivity editMessageActivity) {
      injectEditMessageActivity(editMessageActivity);
    }

    /**
     * Applies the same five EditChatParent assignments as the EditChatParent impl. Lookup is by
     * exact class, so an EditMessageActivity never passes through the EditChatParent entry and
     * needs these calls here.
     */
    private EditMessageActivity injectEditMessageActivity(EditMessageActivity instance) {
      EditChatParent_MembersInjector.injectChatViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      EditChatParent_MembersInjector.injectChatViewUtils(instance, appComponent.provideChatViewUtilsProvider.get());
      EditChatParent_MembersInjector.injectSharedPreferenceManager(instance, appComponent.providesSharedPreferenceProvider.get());
      EditChatParent_MembersInjector.injectMessagingClient(instance, appComponent.provideMessagingClientProvider.get());
      EditChatParent_MembersInjector.injectViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for one ChatActivity, holding only the component reference.
   */
  private static final class ChatActivitySubcomponentImpl implements ChatActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final ChatActivitySubcomponentImpl chatActivitySubcomponentImpl = this;

    private ChatActivitySubcomponentImpl(DaggerAppComponent appComponent, ChatActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(ChatActivity chatActivity) {
      injectChatActivity(chatActivity);
    }

    /**
     * Runs ChatParent's five assignments, then gives the activity the Application. The Application
     * is read straight from the component's field rather than from applicationProvider, and both
     * hold the same object.
     */
    private ChatActivity injectChatActivity(ChatActivity instance) {
      ChatParent_MembersInjector.injectChatViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      ChatParent_MembersInjector.injectChatViewUtils(instance, appComponent.provideChatViewUtilsProvider.get());
      ChatParent_MembersInjector.injectSharedPreferenceManager(instance, appComponent.providesSharedPreferenceProvider.get());
      ChatParent_MembersInjector.injectMessagingClient(instance, appComponent.provideMessagingClientProvider.get());
      ChatParent_MembersInjector.injectViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      ChatActivity_MembersInjector.injectMainApplication(instance, appComponent.application);
      return instance;
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that ProfileStartActivity injection
   * completes without error.
   */
  private static final class ProfileStartActivitySubcomponentImpl implements ProfileStartActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final ProfileStartActivitySubcomponentImpl profileStartActivitySubcomponentImpl = this;

    private ProfileStartActivitySubcomponentImpl(DaggerAppComponent appComponent,
        ProfileStartActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(ProfileStartActivity profileStartActivity) {
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that OtpActivity injection completes
   * without error.
   */
  private static final class OtpActivitySubcomponentImpl implements OtpActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final OtpActivitySubcomponentImpl otpActivitySubcomponentImpl = this;

    private OtpActivitySubcomponentImpl(DaggerAppComponent appComponent, OtpActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(OtpActivity otpActivity) {
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that UserListActivity injection completes
   * without error.
   */
  private static final class UserListActivitySubcomponentImpl implements UserListActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final UserListActivitySubcomponentImpl userListActivitySubcomponentImpl = this;

    private UserListActivitySubcomponentImpl(DaggerAppComponent appComponent,
        UserListActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(UserListActivity userListActivity) {
    }
  }

  /**
   * Its inject assigns nothing. The map entry exists so that NewContactsActivity injection
   * completes without error.
   */
  private static final class NewContactsActivitySubcomponentImpl implements NewContactsActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final NewContactsActivitySubcomponentImpl newContactsActivitySubcomponentImpl = this;

    private NewContactsActivitySubcomponentImpl(DaggerAppComponent appComponent,
        NewContactsActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(NewContactsActivity newContactsActivity) {
    }
  }

  /**
   * Subcomponent for one DashboardActivity, holding only the component reference.
   */
  private static final class DashboardActivitySubcomponentImpl implements DashboardActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final DashboardActivitySubcomponentImpl dashboardActivitySubcomponentImpl = this;

    private DashboardActivitySubcomponentImpl(DaggerAppComponent appComponent,
        DashboardActivity instance) {
      this.appComponent = appComponent;


    }

    @Override
    public void inject(DashboardActivity dashboardActivity) {
      injectDashboardActivity(dashboardActivity);
    }

    /**
     * Uses the DashboardParent injector, so the dashboard view-model factory field is assigned on
     * the activity as a DashboardParent member. It receives the shared AppViewModelFactory.
     */
    private DashboardActivity injectDashboardActivity(DashboardActivity instance) {
      DashboardParent_MembersInjector.injectDashboardViewModelFactory(instance, appComponent.appViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Collects the two required external inputs. Each setter returns this builder so calls can be
   * chained, and a setter may be called again to replace its value before build.
   */
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    private SdkComponent sdkComponent;

    @Override
    public Builder application(Application application) {
      // Null is rejected at the setter with a NullPointerException, so a null Application never
      // reaches the component.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder sdkComponent(SdkComponent sdkComponent) {
      // The SdkComponent is checked the same way. Every later ApiCalls lookup goes through this
      // object, so it cannot be absent.
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    @Override
    public AppComponent build() {
      // build throws an IllegalStateException naming the missing type when either setter was never
      // called. The Application is checked before the SdkComponent.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      // Creates new RepoModule and UtilityModule objects on each build, so two components built
      // from builders never share memoized repositories, utilities or clients.
      return new DaggerAppComponent(new RepoModule(), new UtilityModule(), sdkComponent, application);
    }
  }
}
