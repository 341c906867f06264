// Stand-in for the R class that an Android build generates for the WorkManager AAR
// (androidx.work:work-runtime). No Android resource build runs here, so nothing generates it,
// and WorkManager.initialize fails with NoClassDefFoundError: androidx/work/R$bool without it.
// WorkManager reads only R.bool.workmanager_test_configuration. It points at a public framework
// boolean that is true, so WorkManager uses its in-memory test database (main-thread queries
// allowed). Library R fields are not final, as in a generated library R class.
// The jar build leaves this class out (androidx/** is excluded).
package androidx.work;

public final class R {
    private R() {}

    public static final class bool {
        private bool() {}

        public static int workmanager_test_configuration = android.R.bool.config_showDefaultHome;
    }
}
