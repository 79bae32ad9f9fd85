package JP.co.obnevio.caddies.jomt.jview;

import unnamed.EventListener;

/**
 * プレゼンテーションの変更を通知するリスナーです。
 *
 *
 */
public interface PresentationListener extends EventListener {
}
