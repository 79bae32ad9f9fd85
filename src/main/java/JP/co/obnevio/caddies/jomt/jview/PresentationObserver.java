package JP.co.obnevio.caddies.jomt.jview;

import unnamed.EventListener;

/**
 * プレゼンテーションの変更を通知を受け取るオブザーバです。
 *
 *
 */
public interface PresentationObserver extends EventListener {
}
