/*
 * Part of the stand-in for the shop's own web service, which can't be had here: a plain
 * placeholder PNG for each product or brand image id, so the app's image code has a real
 * picture to decode.
 */
package com.solrefen.stubs.shop;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Hue steps 0.137 per id, wrapping at 1; headless mode lets AWT draw without a display.
 */
final class Images {

	static {
		System.setProperty("java.awt.headless", "true");
	}

	private Images() {
	}

	/** A 200x200 square in a colour taken from the id, with a lighter band across it. */
	static byte[] placeholder(int id) {
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor((id * 0.137f) % 1f, 0.55f, 0.85f);
		g.setColor(c);
		g.fillRect(0, 0, 200, 200);
		g.setColor(c.brighter());
		g.fillRect(0, 80, 200, 40);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
