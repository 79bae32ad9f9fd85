package JP.co.obnevio.caddies.jomt.jview;

import unnamed.EventListener;

/**
 * プレゼンテーションの変更を通知を受け取るサポートです。
 *
 *
 */
public interface PresentationSupport extends EventListener {
}
