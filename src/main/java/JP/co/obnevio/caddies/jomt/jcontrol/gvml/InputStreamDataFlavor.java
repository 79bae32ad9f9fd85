/*
 * A DataFlavor that reports its representation class as an input stream whatever class it is built
 * with.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import java.awt.datatransfer.DataFlavor;

final class InputStreamDataFlavor extends DataFlavor {

	InputStreamDataFlavor(Class representationClass, String mimeType){
		super(representationClass, mimeType);
	}

	@Override
	public boolean isRepresentationClassInputStream(){
		return true;
	}
}
