package com.brarebex.losolivoscliente;

/**
 * Constantes de compilación del flavor qa.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.brarebex.losolivoscliente.qa";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "qa";
    public static final int VERSION_CODE = 35;
    public static final String VERSION_NAME = "0.8.26-qa";
    // Base de la API.
    public static final String API_BASE = "https://api-qa.example/carwash/api/v1";
    // Base de distribución.
    public static final String DIST_BASE = "https://dist-qa.example";
}
