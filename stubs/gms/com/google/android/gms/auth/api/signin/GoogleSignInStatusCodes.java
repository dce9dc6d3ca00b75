// Stand-in for Google Sign-In's status codes: the one the login screen checks.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
  /** Status of a sign-in that the user cancelled or that gave no result. */
  public static final int SIGN_IN_CANCELLED = 12501;

  private GoogleSignInStatusCodes() {}
}
