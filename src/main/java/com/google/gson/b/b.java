/*
 * Lets internal code make a reader treat the member name it is about to return as an ordinary
 * string value. Tree-based readers do this themselves; other readers get their cached token code
 * rewritten from one of three name codes to the matching value code.
 */
package com.google.gson.b;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;

final class b extends JsonReaderInternalAccess {
  @Override public void promoteNameToValue(JsonReader reader) throws IOException {
    if (reader instanceof JsonTreeReader) {
      ((JsonTreeReader) reader).promoteNameToValue();
    } else {
      // turn a pending name token into the matching value token
      int peeked = reader.peeked;
      // A cached code of zero means nothing has been peeked yet, so the next token is read first.
      if (peeked == 0) {
        peeked = reader.doPeek();
      }
      if (peeked == 12) {
        reader.peeked = 8;
      } else if (peeked == 13) {
        reader.peeked = 9;
      } else if (peeked == 14) {
        reader.peeked = 10;
      } else {
        throw new IllegalStateException("Expected a name but was " + reader.peek()
            + "  at line " + reader.getLineNumber() + " column " + reader.getColumnNumber());
      }
    }
  }
}
