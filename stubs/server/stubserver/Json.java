// Stands in for the backend's JSON handling: a minimal writer and reader (JDK only).
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static String write(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object o) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first)
					sb.append(',');
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object v : (Collection<?>) o) {
				if (!first)
					sb.append(',');
				first = false;
				write(sb, v);
			}
			sb.append(']');
		} else if (o instanceof BigDecimal) {
			sb.append(((BigDecimal) o).toPlainString());
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			quote(sb, o.toString());
		}
	}

	private static void quote(StringBuilder sb, String v) {
		sb.append('"');
		for (int k = 0; k < v.length(); k++) {
			char c = v.charAt(k);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('"');
	}

	/** Objects become LinkedHashMaps, arrays ArrayLists, numbers BigDecimals. */
	static Object parse(String text) {
		Json p = new Json(text);
		Object o = p.value();
		p.ws();
		if (p.i != text.length())
			throw p.err();
		return o;
	}

	private Object value() {
		ws();
		if (i >= s.length())
			throw err();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			ws();
			if (peek('}'))
				return m;
			do {
				ws();
				String k = string();
				ws();
				expect(':');
				m.put(k, value());
				ws();
			} while (peek(','));
			expect('}');
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++;
			ws();
			if (peek(']'))
				return l;
			do {
				l.add(value());
				ws();
			} while (peek(','));
			expect(']');
			return l;
		}
		if (c == '"')
			return string();
		for (String w : new String[] { "true", "false", "null" }) {
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			i++;
		try {
			return new BigDecimal(s.substring(start, i));
		} catch (NumberFormatException e) {
			throw err();
		}
	}

	private String string() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (i < s.length()) {
			char c = s.charAt(i++);
			if (c == '"')
				return sb.toString();
			if (c == '\\') {
				char e = s.charAt(i++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				default: sb.append(e);
				}
			} else {
				sb.append(c);
			}
		}
		throw err();
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
	}

	private boolean peek(char c) {
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!peek(c))
			throw err();
	}

	private IllegalArgumentException err() {
		return new IllegalArgumentException("bad JSON at " + i);
	}
}
