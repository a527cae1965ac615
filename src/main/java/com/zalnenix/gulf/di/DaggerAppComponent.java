/*
 * Builds and holds the application's object graph: the builder takes the Application, the
 * constructor wraps each shared dependency in a caching provider, and each inject method copies
 * the needed objects into a page, dialog, view or adapter through its members injector. All cached
 * providers delegate to one SwitchingProvider class, whose numeric id selects what to build and
 * which pulls dependencies from the component's other providers on demand. Bindings without a
 * caching provider are made anew on every request, so those are never shared between injection
 * targets.
 */
package com.zalnenix.gulf.di;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.zalnenix.gulf.database.GulfRecordDao;
import com.zalnenix.gulf.database.GulfRecordRoomDatabase;
import com.zalnenix.gulf.preference.UserPreferences;
import com.zalnenix.gulf.repository.GulfCollectionRepository;
import com.zalnenix.gulf.repository.GulfRecordRepository;
import com.zalnenix.gulf.search.SearchEngineProvider;
import com.zalnenix.gulf.storage.GulfFileProcessor;
import com.zalnenix.gulf.ui.page.BrowserHomeFragment;
import com.zalnenix.gulf.ui.page.BrowserHomeFragment_MembersInjector;
import com.zalnenix.gulf.ui.page.GulfBrowserActivity;
import com.zalnenix.gulf.ui.page.GulfBrowserActivity_MembersInjector;
import com.zalnenix.gulf.ui.page.GulfHistoryActivity;
import com.zalnenix.gulf.ui.page.GulfHistoryActivity_MembersInjector;
import com.zalnenix.gulf.ui.page.GulfSearchWebActivity;
import com.zalnenix.gulf.ui.page.GulfSearchWebActivity_MembersInjector;
import com.zalnenix.gulf.ui.page.GulfWebViewFragment;
import com.zalnenix.gulf.ui.page.GulfWebViewFragment_MembersInjector;
import com.zalnenix.gulf.ui.page.adapter.FavoriteListAdapter;
import com.zalnenix.gulf.ui.page.adapter.FavoriteListAdapter_MembersInjector;
import com.zalnenix.gulf.ui.view.dailog.AddToCollectionDialog;
import com.zalnenix.gulf.ui.view.dailog.AddToCollectionDialog_MembersInjector;
import com.zalnenix.gulf.ui.view.dailog.HistoryClearAllDialog;
import com.zalnenix.gulf.ui.view.dailog.HistoryClearAllDialog_MembersInjector;
import com.zalnenix.gulf.ui.view.dailog.SearchEngineDialog;
import com.zalnenix.gulf.ui.view.dailog.SearchEngineDialog_MembersInjector;
import com.zalnenix.gulf.ui.view.popwindow.GulfHistoryEditorPopWindow;
import com.zalnenix.gulf.ui.view.webview.GulfWebViewTitle;
import com.zalnenix.gulf.ui.view.webview.GulfWebViewTitle_MembersInjector;
import com.zalnenix.gulf.ui.view.webview.api.GulfWebViewManager;
import com.zalnenix.gulf.ui.vm.GulfRecordViewModelFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent implements AppComponent {
  private final GulfModule gulfModule;

  // Handed to every SwitchingProvider so its get() can reach this instance's providers, module,
  // application and helper methods.
  private final DaggerAppComponent appComponent = this;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<SearchEngineProvider> searchEngineProvider;

  private Provider<GulfRecordRoomDatabase> providerGulfRecordRoomDatabaseProvider;

  private Provider<GulfRecordDao> providerGulfRecordDaoProvider;

  private Provider<GulfRecordRepository> gulfRecordRepositoryProvider;

  private Provider<GulfFileProcessor> providerGulfFileProcessorProvider;

  private Provider<GulfWebViewManager> gulfWebViewManagerProvider;

  private final Application application;

  private DaggerAppComponent(GulfModule gulfModuleParam, Application applicationParam) {
    this.gulfModule = gulfModuleParam;
    this.application = applicationParam;
    // Runs last so the module and application fields are already set; the providers created there
    // read them only inside get().
    initialize(gulfModuleParam, applicationParam);

  }

  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  // Not cached here: each call asks the module again, which happens only when case 1 first builds
  // UserPreferences.
  private SharedPreferences userPrefsSharedPreferences() {
    return GulfModule_ProviderUserPreferencesFactory.providerUserPreferences(gulfModule, application);
  }

  // Each provider reads the component's fields only when get() runs, so the order of these
  // assignments does not matter, but all must be set before any injection. The numbers must match
  // the cases in SwitchingProvider.get; for example 4 builds the database that 3 turns into the
  // record DAO.
  private void initialize(final GulfModule gulfModuleParam, final Application applicationParam) {
    // DoubleCheck keeps the first object built and returns it on every later get(), with locking
    // so concurrent first calls still yield one instance.
    this.userPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<UserPreferences>(appComponent, 1));
    // SingleCheck also caches, but without locking, so two threads racing on the first get() may
    // each build a SearchEngineProvider.
    this.searchEngineProvider = SingleCheck.provider(new SwitchingProvider<SearchEngineProvider>(appComponent, 0));
    this.providerGulfRecordRoomDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<GulfRecordRoomDatabase>(appComponent, 4));
    this.providerGulfRecordDaoProvider = DoubleCheck.provider(new SwitchingProvider<GulfRecordDao>(appComponent, 3));
    this.gulfRecordRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GulfRecordRepository>(appComponent, 2));
    this.providerGulfFileProcessorProvider = DoubleCheck.provider(new SwitchingProvider<GulfFileProcessor>(appComponent, 5));
    // One manager for the whole browser: the activity binds the bottom bar to it, the web fragment
    // its WebView and the title view calls it, so all of them must get the same instance.
    this.gulfWebViewManagerProvider = DoubleCheck.provider(new SwitchingProvider<GulfWebViewManager>(appComponent, 6));
  }

  // Not cached: every injection gets a new repository object, each over a collection DAO asked of
  // the module with the one shared database.
  private GulfCollectionRepository gulfCollectionRepository() {
    return new GulfCollectionRepository(GulfModule_ProviderGulfCollectionDaoFactory.providerGulfCollectionDao(gulfModule, providerGulfRecordRoomDatabaseProvider.get()));
  }

  private InputMethodManager inputMethodManager() {
    return GulfModule_ProvidesInputMethodManagerFactory.providesInputMethodManager(gulfModule, application);
  }

  // The popup casts its context back to the history activity, so it is built per activity with
  // that activity, and its repository set, here.
  private GulfHistoryEditorPopWindow gulfHistoryEditorPopWindow(GulfHistoryActivity historyContext) {
    GulfHistoryEditorPopWindow popWindow = new GulfHistoryEditorPopWindow(historyContext);
    popWindow.setGulfRepository(gulfRecordRepositoryProvider.get());
    return popWindow;
  }

  // A new factory per call, but every factory receives the same cached record repository, so view
  // models built from different factories share it.
  @Override
  public GulfRecordViewModelFactory gulfRecordViewModelFactory() {
    return new GulfRecordViewModelFactory(gulfRecordRepositoryProvider.get());
  }

  @Override
  public void inject(GulfBrowserActivity activity) {
    // The first get() anywhere builds the manager through case 6, which resolves the file
    // processor (5) and the record repository (2, needing 3 and then 4); every later call returns
    // that same manager.
    GulfBrowserActivity_MembersInjector.injectManager(activity, gulfWebViewManagerProvider.get());
    GulfBrowserActivity_MembersInjector.injectSearchEngineProvider(activity, searchEngineProvider.get());
    GulfBrowserActivity_MembersInjector.injectGulfCollectionRepository(activity, gulfCollectionRepository());
  }

  @Override
  public void inject(GulfHistoryActivity activity) {
    // Passes the activity itself, so each history activity gets its own popup while the repository
    // inside it is the shared one.
    GulfHistoryActivity_MembersInjector.injectGulfHistoryEditorPopWindow(activity, gulfHistoryEditorPopWindow(activity));
    GulfHistoryActivity_MembersInjector.injectGulfFileProcessor(activity, providerGulfFileProcessorProvider.get());
  }

  @Override
  public void inject(GulfSearchWebActivity activity) {
    GulfSearchWebActivity_MembersInjector.injectSearchEngineProvider(activity, searchEngineProvider.get());
    GulfSearchWebActivity_MembersInjector.injectInputMethodManager(activity, inputMethodManager());
    GulfSearchWebActivity_MembersInjector.injectManager(activity, gulfWebViewManagerProvider.get());
  }

  @Override
  public void inject(AddToCollectionDialog activity) {
    AddToCollectionDialog_MembersInjector.injectGulfCollectionRepository(activity, gulfCollectionRepository());
  }

  @Override
  public void inject(BrowserHomeFragment fragment) {
    BrowserHomeFragment_MembersInjector.injectGulfCollectionRepository(fragment, gulfCollectionRepository());
  }

  @Override
  public void inject(GulfWebViewFragment fragment) {
    GulfWebViewFragment_MembersInjector.injectManager(fragment, gulfWebViewManagerProvider.get());
  }

  @Override
  public void inject(GulfWebViewTitle titleView) {
    GulfWebViewTitle_MembersInjector.injectManager(titleView, gulfWebViewManagerProvider.get());
  }

  @Override
  public void inject(SearchEngineDialog searchEngineDialog) {
    injectSearchEngineDialog(searchEngineDialog);
  }

  @Override
  public void inject(HistoryClearAllDialog historyClearAllDialog) {
    injectHistoryClearAllDialog(historyClearAllDialog);
  }

  @Override
  public void inject(FavoriteListAdapter favoriteListAdapter) {
    injectFavoriteListAdapter(favoriteListAdapter);
  }

  // Returns the instance only to fit the helper pattern; the caller above discards it.
  @CanIgnoreReturnValue
  private SearchEngineDialog injectSearchEngineDialog(SearchEngineDialog instance) {
    SearchEngineDialog_MembersInjector.injectSearchEngineProvider(instance, searchEngineProvider.get());
    SearchEngineDialog_MembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private HistoryClearAllDialog injectHistoryClearAllDialog(HistoryClearAllDialog instance) {
    HistoryClearAllDialog_MembersInjector.injectGulfRepository(instance, gulfRecordRepositoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private FavoriteListAdapter injectFavoriteListAdapter(FavoriteListAdapter instance) {
    FavoriteListAdapter_MembersInjector.injectGulfFileProcessor(instance, providerGulfFileProcessorProvider.get());
    return instance;
  }

  // Collects the Application before build; it is the only required input, and build always creates
  // a fresh module.
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // A null application fails here with a NullPointerException rather than later in build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application was never set.
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerAppComponent(new GulfModule(), application);
    }
  }

  // One provider type serves all seven cached bindings: id picks the object to build, and each
  // get() builds a new one, so sharing comes only from the DoubleCheck or SingleCheck wrapped
  // around it.
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerAppComponent appComponent;

    private final int id;

    SwitchingProvider(DaggerAppComponent appComponent, int id) {
      this.appComponent = appComponent;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Case 0 depends on 1, case 2 on 3, case 3 on 4 and case 6 on 2 and 5; any id outside 0 to 6
      // is a programming error and raises AssertionError.
      switch (id) {
        case 0: // com.zalnenix.gulf.search.SearchEngineProvider 
        return (T) new SearchEngineProvider(appComponent.userPreferencesProvider.get());

        case 1: // com.zalnenix.gulf.preference.UserPreferences 
        return (T) new UserPreferences(appComponent.userPrefsSharedPreferences());

        case 2: // com.zalnenix.gulf.repository.GulfRecordRepository 
        return (T) new GulfRecordRepository(appComponent.providerGulfRecordDaoProvider.get());

        case 3: // com.zalnenix.gulf.database.GulfRecordDao 
        return (T) GulfModule_ProviderGulfRecordDaoFactory.providerGulfRecordDao(appComponent.gulfModule, appComponent.providerGulfRecordRoomDatabaseProvider.get());

        case 4: // com.zalnenix.gulf.database.GulfRecordRoomDatabase 
        return (T) GulfModule_ProviderGulfRecordRoomDatabaseFactory.providerGulfRecordRoomDatabase(appComponent.gulfModule, appComponent.application);

        case 5: // com.zalnenix.gulf.storage.GulfFileProcessor 
        return (T) GulfModule_ProviderGulfFileProcessorFactory.providerGulfFileProcessor(appComponent.gulfModule, appComponent.application);

        case 6: { // com.zalnenix.gulf.ui.view.webview.api.GulfWebViewManager, with both lateinit fields set
          // Both setters take the cached providers' objects, so this manager works through the
          // same repository and file processor that the history dialog, history activity and
          // favorites adapter receive.
          GulfWebViewManager manager = new GulfWebViewManager();
          manager.setGulfFileProcessor(appComponent.providerGulfFileProcessorProvider.get());
          manager.setGulfRepository(appComponent.gulfRecordRepositoryProvider.get());
          return (T) manager;
        }

        default: throw new AssertionError(id);
      }
    }
  }
}
