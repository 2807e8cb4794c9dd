/*
 * Checks that JsonArrayCodec reads values back in the order they were written. It writes an int, a
 * list of Tag items serialized by toJson, a null list and a string. These are parsed back from
 * toJsonString and read with the matching calls. Reads after the last value must give defaults.
 */
package com.vivo.push.restructure.request.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonArrayCodecTest {

    static class Tag implements BlockCipher {
        final String name;

        Tag(String name) {
            this.name = name;
        }

        @Override
        public String toJson() {
            return "{\"name\":\"" + name + "\"}";
        }
    }

    @Test
    public void valuesAndListsReadBackInWriteOrder() throws Exception {
        JsonArrayCodec out = new JsonArrayCodec();
        out.writeInt(7);
        out.writeList(Arrays.asList(new Tag("a"), new Tag("b")));
        out.writeList(null);
        out.writeString("end");

        JsonArrayCodec in = new JsonArrayCodec(out.toJsonString());
        List<Tag> tags = new ArrayList<>();
        List<Tag> none = new ArrayList<>();
        assertEquals(7, in.readInt());
        // Each element arrives as its toJson text, e.g. {"name":"a"}; substring(9, length - 2)
        // drops the 9-character prefix {"name":" and the closing "} to recover a.
        in.readList(json -> new Tag(json.substring(9, json.length() - 2)), tags);
        in.readList(json -> new Tag(json), none);
        assertEquals("end", in.readString());

        assertEquals(2, tags.size());
        assertEquals("b", tags.get(1).name);
        assertEquals(0, none.size());
        // Past the end every read gives its default.
        assertNull(in.readString());
        assertFalse(in.readBoolean());
    }
}
