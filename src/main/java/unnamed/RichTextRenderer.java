package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RichTextRenderer {

	public static char[] text;
	public static int color = 0;
	public static int defaultColor = 0;
	public static int lineHeight = 0;
	public int[][] glyphPixels;
	public int[] glyphWidths = null;
	public ImageEntry[] images = null;
	private Image currentImage = null;
	private IndexState colorStack = new IndexState();

	public RichTextRenderer(String resourcePath) {
		try {
			loadFromResource(resourcePath);
			resetState();
		} catch (Exception e) {
		}
	}

	private void resetState() {
		colorStack = new IndexState();
		colorStack.push(defaultColor);
		setColor(defaultColor);
	}

	private void loadFromResource(String resourcePath) {
		InputStream stream = getClass().getResourceAsStream(resourcePath);
		readFontData(stream);
	}

	// Font data: line height, then per glyph its width, row count and pixel count,
	// followed per row by its y and a run of (alpha, x) pixel pairs.
	private void readFontData(InputStream stream) {
		int i = 0, glyph = 0, dataRows = 0;
		int run = 0, width = 0, pixelCount = 0;
		int y = 0, alpha = 0;
		byte[] countBytes = new byte[2];
		try {
			glyphWidths = new int[256];
			glyphPixels = new int[glyphWidths.length][];

			lineHeight = (stream.read());

			while ((i = stream.read()) != -1) {
				width = i;
				dataRows = stream.read();
				stream.read(countBytes);
				pixelCount = ((countBytes[1] & 0xff) << 8) | (countBytes[0] & 0xff);
				int w = 0, pixelIndex = 0;
				glyphPixels[glyph] = new int[pixelCount];
				glyphWidths[glyph] = width;
				for (int row = 0; row < dataRows; row++) {
					y = stream.read();
					run = stream.read();
					for (int x = 0; x < run; x++) {
						alpha = stream.read() << 24;
						i = stream.read();
						w = i + y * width;
						glyphPixels[glyph][pixelIndex++] = alpha | w;
					}
				}
				glyph++;

			}
			stream.close();
			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setColor(int rgb) {
		RichTextRenderer.color = rgb;
	}

	private int[] buildGlyph(int charIndex) {
		int pixel = 0;
		int[] result = null;
		if (charIndex >= 0 && charIndex <= 255) {
			result = new int[glyphWidths[charIndex] * lineHeight];
			for (int y = 0, max = glyphPixels[charIndex].length; y < max; y++) {
				pixel = glyphPixels[charIndex][y];
				result[pixel & 0x00ffffff] = (color) | ((pixel & 0xff000000));
			}
		}
		return result;
	}

	private int getGlyphWidth(int index) {
		if (index >= 0 && index <= 255) {
			return glyphWidths[index];
		}
		return 10;
	}

	public static int getLineHeight() {
		return lineHeight;
	}

	private void applyColorTag(StringBuffer tag) {
		int value = 0, length = 0, newColor = 0;
		String valueString = "", tagStr = tag.toString().toUpperCase();
		length = tagStr.length();
		for (int i = 0; i < length; i++) {
			if (tagStr.charAt(i) == 'C') {
				i += 3;
				while (i < length && tagStr.charAt(i) != '\'') {
					valueString += String.valueOf(tagStr.charAt(i));
					i++;
				}
			}
		}
		if (valueString.indexOf("0X") != -1) {
			value = Integer.parseInt(valueString.substring(2), 16);
		} else {
			value = Integer.parseInt(valueString, 10);
		}
		if (value != colorStack.current()) {
			newColor = value;
			colorStack.push(value);
		} else {
			if (colorStack.depth > 0) {
				colorStack.pop();
			}
			newColor = colorStack.current();
		}
		setColor(newColor);
	}

	// Reads the tag name following a '\u00e7' marker and resolves its kind.
	private LayoutCursor readToken(int cursor) {
		LayoutCursor token = new LayoutCursor();
		int i = 0;
		int index = cursor;
		StringBuffer buffer = new StringBuffer();
		index++;
		while (index < text.length && text[index] != '\u00e7' && text[index] != ' ') {
			buffer.append(text[index++]);
		}
		for (i = 0; i < LayoutCursor.tagNames.length; i++) {
			if (startsWith(buffer, LayoutCursor.tagNames[i])) {
				token.kind = i;
				break;
			}
		}
		token.index = index;
		return token;
	}

	private LayoutCursor processTag(Graphics g, int drawMode, int tagType, int clipW, int clipY, int clipX, int clipH,
			int x, int y, StringBuffer word, int charIndex, boolean visible) {
		LayoutCursor token = readToken(charIndex);
		charIndex = token.index;
		if (token.kind == 1) {
			token.index++;
		} else if (token.kind == 0) {
			token.index++;
		} else if (token.kind == 7) {
			// The words before the tag keep the old colour; the line goes on after them.
			token.x = x;
			if (word.length() >= 1) {
				token.x = drawWord(g, word, drawMode, tagType, x, y, visible, clipX, clipY, clipW, clipH).x;
				word.setLength(0);
			}
			StringBuffer colorString = readUntil(charIndex, '\u00e7');
			charIndex += colorString.length() + 1;
			applyColorTag(colorString);
			token.index = charIndex;
		} else if (token.kind == 4) {
			if (word.length() >= 1) {
				drawWord(g, word, drawMode, tagType, x, y, visible, clipX, clipY, clipW, clipH);
				y += getLineHeight() - 25;
			}

			StringBuffer fileName = readUntil(charIndex, '\u00e7');
			charIndex += fileName.length() + 1;
			ImageTag tag = new ImageTag(fileName);
			if (tag.align.length() == 0) {
				tag.align = "M";
			}
			currentImage = findImage(tag.fileName);
			switch (tag.align.charAt(0)) {
				case 'L':
					x = clipX + 1;
					break;
				case 'R':
					x = clipX + clipW - currentImage.getWidth();
					break;
				default:
					x = clipX + (clipW / 2 - currentImage.getWidth() / 2);
			}
			if (g != null) {
				g.drawImage(currentImage, x, y, Graphics.TOP | Graphics.LEFT);
			}
			y += (currentImage.getHeight() - 20);
			token.x = ((drawMode == 2) ? clipX : clipX + clipW);
			token.y = y;
			token.index = charIndex;
		}
		return token;
	}

	private Image findImage(String filename) {
		int i = 0, length = images.length;
		for (i = 0; i < length; i++) {
			if (images[i].fileName.compareTo(filename) == 0) {
				return images[i].image;
			}
		}
		return null;
	}

	private static StringBuffer readUntil(int charIndex, char delimiter) {
		StringBuffer buffer = new StringBuffer();
		int cursor = charIndex;
		cursor++;
		while (cursor < text.length && text[cursor] != delimiter) {
			buffer.append(text[cursor++]);
		}
		return buffer;
	}

	private static boolean startsWith(StringBuffer buffer, char[] array) {
		boolean matches = true;
		int i, length = buffer.length(), arrayLength = array.length;
		for (i = 0; i < length && i < arrayLength; i++) {
			if (buffer.charAt(i) != array[i]) {
				matches = false;
				break;
			}
		}
		return matches;
	}

	public final ViewState drawText(Graphics g, int clipX, int clipY, int clipW, int clipH, boolean visible,
			int offsetY, char[] txt, boolean reset) {
		LayoutCursor line = new LayoutCursor();
		int i = 0, oldClipX = 0, oldClipY = 0, oldClipW = 0, oldClipH = 0, drawMode = 2;
		ViewState result = new ViewState();
		if (txt != null) {
			text = txt;
		}
		if (reset) {
			resetState();
		}
		line.x = clipX + clipW;
		line.y = clipY - offsetY * getLineHeight();
		line.graphics = g;
		if (g != null) {
			oldClipX = g.getClipX();
			oldClipY = g.getClipY();
			oldClipW = g.getClipWidth();
			oldClipH = g.getClipHeight();
			g.setClip(clipX, clipY, clipW, clipH);
		}
		while (i < text.length) {
			if (text[i] == '\u00e7') {
				LayoutCursor token = readToken(i);
				i = token.index;
				if (token.kind == 2) {
					drawMode = 2;
				} else if (token.kind == 3) {
					drawMode = 3;
				} else if (token.kind == 0 ||
						token.kind == 1) {
					line = layoutLine(line.graphics, clipX, clipY, clipH, clipW, line.x, line.y,
							token.kind, drawMode, i, visible, true);
					i = line.index;
				}
			}
			i++;
		}
		if (g != null) {
			g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
		}
		result.endLine = (line.y - clipY) / getLineHeight();
		result.visibleLines = clipH / getLineHeight();
		result.lineCount = offsetY + line.y / getLineHeight() + 1;
		if (result.endLine > result.visibleLines) {
			result.moreBelow = true;
		} else {
			result.moreBelow = false;
		}
		if (offsetY > 0) {
			result.moreAbove = true;
		} else {
			result.moreAbove = false;
		}
		System.gc();
		return result;
	}

	// Wraps text into lines: '\u00f3' separates words, '\u00e6' ends a line, '\u00e7' starts a tag.
	private LayoutCursor layoutLine(Graphics g, int clipX, int clipY, int clipH, int clipW, int startX,
			int startY, int tagType, int drawMode, int charIndex, boolean visible, boolean flag) {
		LayoutCursor end = new LayoutCursor();
		LayoutCursor result = null;
		boolean done = false;
		int lineWidth = drawMode == 2 ? 0 : clipW - Math.abs(startX - clipX), wordWidth = 0;
		int x = drawMode == 2 ? clipX : startX;
		int y = startY;
		StringBuffer word = new StringBuffer();
		StringBuffer wordBuffer = new StringBuffer();

		while (charIndex < text.length - 1) {
			++charIndex;
			while (charIndex < text.length) {
				if (text[charIndex] != '\u00f3' && text[charIndex] != '\u00e6') {
					if (text[charIndex] != '\u00e7') {
						wordBuffer.append(text[charIndex]);
						wordWidth += getGlyphWidth(text[charIndex]);
						charIndex++;
					} else {
						charIndex = (result = processTag(g, drawMode, tagType, clipW, clipY, clipX, clipH, x, y,
								word, charIndex, visible)).index;
						if (result.kind == 0 || result.kind == 1) {
							done = true;
							break;
						}
						if (result.kind == 7) {
							x = result.x;
						}
						if (result.kind == 4) {
							wordWidth = 0;
							lineWidth = 0;
							word = new StringBuffer();
							x = result.x;
							y = result.y;
						}
						charIndex++;
					}
				} else if (text[charIndex] == '\u00f3') {
					if (wordWidth + lineWidth + getGlyphWidth(243) <= clipW) {
						lineWidth += wordWidth + getGlyphWidth(243);
						word.append(wordBuffer);
						word.append('\u00f3');
						wordBuffer = new StringBuffer();
						wordWidth = 0;
						charIndex++;
						continue;
					}
					charIndex -= wordBuffer.length() + 1;
					if (wordWidth + getGlyphWidth(243) >= clipW && lineWidth == 0) {
						// A single word wider than the line is cut to fit.
						int currentWidth = 0;
						charIndex--;
						while (currentWidth < clipW - getGlyphWidth(243) * 4 && charIndex < text.length) {
							currentWidth += getGlyphWidth(text[++charIndex]);
							word.append(text[charIndex]);
						}
					}
					break;
				} else {
					break;
				}
			}
			lineWidth = 0;
			wordWidth = 0;
			wordBuffer = new StringBuffer();
			if (word.length() >= 1) {
				result = drawWord(g, word, drawMode, tagType, x, y, visible, clipX, clipY, clipW, clipH);
				x = result.x;
				y = result.y;
			}
			if (done) {
				break;
			}
			y += getLineHeight();
			x = drawMode == 2 ? clipX : clipX + clipW;
			word = new StringBuffer();
		}
		end.x = x;
		end.y = y;
		end.index = charIndex - 1;
		end.graphics = g;
		return end;
	}

	private LayoutCursor drawWord(Graphics g, StringBuffer word, int drawMode, int tagType, int x, int y,
			boolean visible, int clipX, int clipY, int clipW, int clipH) {
		LayoutCursor end = new LayoutCursor();
		int i = 0, length = word.length(), cursor = 0;
		char ch = '\u0000';
		if (drawMode == 3 && tagType == 1) {
			i = length - 1;
		}
		boolean more = true;
		while (more) {
			ch = word.charAt(i);
			cursor = i;
			if (drawMode == 3 && tagType == 1) {
				if (ch < '\u00f7') {
					x -= getGlyphWidth(word.charAt(cursor));
				}
				if (--i < 0) {
					more = false;
				}
				drawGlyph(g, visible, y, x, clipY, clipH, word.charAt(cursor));
			} else if (tagType == 0) {
				if (ch < '\u00f7') {
					x -= getGlyphWidth(word.charAt(cursor));
				}
				i++;
				if (i > length - 1) {
					more = false;
				}
				drawGlyph(g, visible, y, x, clipY, clipH, word.charAt(cursor));
			} else if (drawMode == 2) {
				drawGlyph(g, visible, y, x, clipY, clipH, word.charAt(cursor));
				x += getGlyphWidth(word.charAt(cursor));
				i++;
				if (i > length - 1) {
					more = false;
				}
			}
		}
		end.x = x;
		end.y = y;
		return end;
	}

	private void drawGlyph(Graphics g, boolean visible, int currentY, int x, int startY, int clipH, char ch) {
		int[] pixels = buildGlyph(ch);
		int w = getGlyphWidth(ch);
		if (visible && currentY >= startY
				&& currentY + getLineHeight() <= startY + clipH + 3) {
			if (g != null) {
				g.drawRGB(pixels, 0, w, x, currentY, w, getLineHeight(), true);
			}
		} else if (!visible && g != null) {
			g.drawRGB(pixels, 0, w, x, currentY, w, getLineHeight(), true);
		}
	}

}
