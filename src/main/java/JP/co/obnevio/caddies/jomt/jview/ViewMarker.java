package JP.co.obnevio.caddies.jomt.jview;

import unnamed.Marker;

/**
 * 表示マーカーのインタフェースです。
 *
 *
 */
public interface ViewMarker extends Marker {
}
