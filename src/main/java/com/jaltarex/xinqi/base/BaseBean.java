/*
 * Marker type for beans; extending Serializable lets them travel in Intents and Bundles, provided
 * every field is serializable too.
 */
package com.jaltarex.xinqi.base;

import java.io.Serializable;

public interface BaseBean extends Serializable {
}
