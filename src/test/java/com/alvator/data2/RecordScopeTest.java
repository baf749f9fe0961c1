/*
 * Evaluates Rhino scripts against a RecordScope built on a four-column record. It checks that
 * columns read as script variables and that assignments change the record and fire property change
 * events. It also checks that substitute and getSubstitutionMap format the record's values. The
 * test enters a Context and exits it in finally, because Rhino needs the Context bound to the
 * current thread while it evaluates.
 */
package com.alvator.data2;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

class RecordScopeTest {

    private static RecordScope scope(Context cx) {
        SchemaBuilder builder = new SchemaBuilder(false);
        builder.add("name", DataType.STRING, new DataAttributes());
        builder.add("amount", DataType.STRING, new DataAttributes());
        // "2nd" cannot start a JavaScript identifier, and the assertions expect scripts to reach
        // it as _2nd.
        builder.add("2nd", DataType.STRING, new DataAttributes());
        builder.add("photo", DataType.BYTE_ARRAY, new DataAttributes());
        RecordScope scope = new RecordScope(builder.getSchema());
        // The standard objects as prototype give scripts the String methods and the java package
        // access that later assignments use.
        scope.setPrototype(cx.initStandardObjects());
        // The bytes 1 and 10 reappear as "010a" in the substitution map, and the BigDecimal as its
        // plain text.
        scope.setData(new Object[] { "Ann", new BigDecimal("1.25"), 'x', new byte[] { 1, 10 } });
        return scope;
    }

    private static Object eval(Context cx, RecordScope scope, String script) {
        return Context.toString(cx.evaluateString(scope, script, "test", 1, null));
    }

    @Test
    void scriptsReadAndAssignTheRecordsColumns() {
        Context cx = Context.enter();
        try {
            RecordScope scope = scope(cx);
            List<PropertyChangeEvent> events = new ArrayList<>();
            scope.addPropertyChangeListener(events::add);

            // The BigDecimal's add keeps scale 2, so 1.25 + 1.25 prints as 2.50 rather than 2.5.
            assertEquals("Ann has 2.50", eval(cx, scope, "name + ' has ' + amount.add(amount).toString()"));
            assertEquals("x", eval(cx, scope, "_2nd"), "a name that can't start an identifier gets a _");
            // Assigning the same value twice gives one event, not two. "other" is not a column,
            // yet its creation is still reported.
            eval(cx, scope, "name = 'Bob'; name = 'Bob'; other = 1");
            assertEquals("Bob", scope.getData(0));
            assertEquals(List.of("name", "other"), events.stream().map(PropertyChangeEvent::getPropertyName).toList());
            assertEquals("Ann", events.get(0).getOldValue());

            eval(cx, scope, "amount = new java.math.BigDecimal('3')");
            // The assigned Java object must be stored as the BigDecimal itself, not as Rhino's
            // wrapper around it.
            assertEquals(new BigDecimal("3"), scope.getData(1), "unwrapped when assigned");

            // With no context set, an unknown ${x} is left as written.
            assertEquals("${x}", eval(cx, scope, "substitute('${x}')"));
            scope.setContext(new PushContext(Map.of("x", "ten")));
            assertEquals("ten", eval(cx, scope, "substitute('${x}')"));

            // The byte array is formatted as two lower-case hex digits per byte: 1 gives 01 and 10
            // gives 0a.
            assertEquals(Map.of("name", "Bob", "amount", "3", "2nd", "x", "photo", "010a"), scope.getSubstitutionMap());
            assertTrue(ScriptableObject.hasProperty(scope, "name"));
        } finally {
            Context.exit();
        }
    }

}
