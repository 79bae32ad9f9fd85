package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;

/** The entity store of a project. */
public class JomtEntityStore extends EntityStore {
}
