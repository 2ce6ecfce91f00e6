/*
 * A WebException subtype whose protected constructor forwards three integer codes unchanged to its
 * parent.
 */
package com.solrefen.image;

import com.solrefen.universpromo.web.WebException;

public class ImgException extends WebException {
	private static final long serialVersionUID = 1L;

	protected ImgException(int code, int shortMessage, int longMessage) {
		super(code, shortMessage, longMessage);
	}

}
