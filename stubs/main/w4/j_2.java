package w4;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

/**
 * Stand-in for a library class the code names only by an obfuscated name: androidx.webkit's access
 * to the WebView's own side of a web view ({@code b_2.a.createWebView(webView)}), here only its
 * profile, which the served webkit (1.4.0) lacks. The profiles live in {@link f_2}'s store; a web
 * view nobody has set a profile on has the default profile.
 */
public final class j_2 {
  private j_2() {}

  public static final class b_2 {
    public static final j_2 a = new j_2();

    private b_2() {}
  }

  public WebViewProvider createWebView(WebView webView) {
    return new WebViewProvider(webView);
  }

  /** One web view's side. */
  public static final class WebViewProvider {
    private final WebView webView;

    WebViewProvider(WebView webView) {
      this.webView = webView;
    }

    public InvocationHandler getProfile() {
      return f_2.INSTANCE.a.profileOf(webView);
    }

    public void setProfile(String name) {
      f_2.INSTANCE.a.setProfileOf(webView, name);
    }
  }
}
