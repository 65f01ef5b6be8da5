/*
 * SAX handler that collects statement elements into an ordered map keyed by id. Each element's
 * attributes set up a Statement, and the text that follows is trimmed and appended as its SQL.
 */
package com.cyvotia.app290563.statement;

import com.cyvotia.app290563.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StatementParser extends DefaultHandler {
    /**
     * Keeps document order. A repeated id replaces the earlier statement but keeps the position of
     * its first insertion.
     */
    private final Map statements = new LinkedHashMap();
    private Statement currentStatement = null;

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attr) {
        // Compares the local name ignoring case, so "Statement" and "STATEMENT" both match.
        if (localName.equalsIgnoreCase("statement")) {
            currentStatement = new Statement();
            currentStatement.setId(attr.getValue("id"));
            currentStatement.setDependsOnId(attr.getValue("depends"));
            currentStatement.setValue(attr.getValue("result"));
            currentStatement.setValueType(attr.getValue("type"));
            currentStatement.setCondition(attr.getValue("condition"));
            currentStatement.setMode(attr.getValue("mode"));
            currentStatement.setConfig(attr.getValue("runat"));
            // Column and dependent are set only for non-blank attributes, so Statement keeps its
            // own defaults otherwise.
            if (!StringUtils.isBlank(attr.getValue("column_name"))) {
                currentStatement.setColumn(attr.getValue("column_name"));
            }
            if (!StringUtils.isBlank(attr.getValue("dependent"))) {
                // Only "true", in any case, gives true. Any other non-blank value gives false.
                currentStatement.setDependent(Boolean.parseBoolean(attr.getValue("dependent")));
            }
            statements.put(currentStatement.getId(), currentStatement);
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (currentStatement != null) {
            // Text can arrive in several chunks. Chunks that are only whitespace are skipped, and
            // the others are trimmed and joined with no separator.
            String s = new String(ch, start, length).trim();
            if (s.length() > 0) {
                if (currentStatement.getSql() == null) {
                    currentStatement.setSql(s);
                } else {
                    currentStatement.setSql(currentStatement.getSql() + s);
                }
            }
        }
    }

    public final Map getStatements() {
        return statements;
    }
}
