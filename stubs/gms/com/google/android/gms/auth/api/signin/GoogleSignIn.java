// Stand-in for Google Sign-In's GoogleSignIn entry point (no sign-in service is rebuilt here).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
  /** The extra of the sign-in result that carries the account's ID token. */
  public static final String EXTRA_ID_TOKEN = "id_token";

  private GoogleSignIn() {}

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient(options);
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
    if (idToken == null) return Task.forFailure(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
    return Task.forResult(new GoogleSignInAccount(idToken));
  }
}
