/*
 * Static, stateless helpers that mostly build strings. Most join values with + or StringBuilder
 * appends. The rest compute two scale-and-offset formulas, merge two protobuf type messages,
 * launch an activity, and run Kotlin reflection checks. Helpers that take a StringBuilder append
 * into the caller's builder and return its whole accumulated text. The newBuilder helpers return a
 * fresh builder that callers can keep appending to.
 */
package app.text.format;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletra.uxi.ui.more.MoreActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.jvm.internal.KPropertyImpl;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker;
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeChecker;

import java.lang.reflect.Type;

import org.xmlpull.v1.XmlPullParser;

public class StringFormatHelper {
    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Subtracts b before scaling. For example, a=5, b=2, c=1.5, d=1 gives (5-2)*1.5+1 = 5.5.
     */
    public static float scaleAndOffsetFloat(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /**
     * Multiplies before the integer division, so truncation happens only once, at the end. For
     * example, a=7, b=3, c=4, d=1 gives 21/4=5, plus 1 is 6, whereas 7*(3/4)+1 would give 1. A c
     * of zero throws ArithmeticException, and a*b wraps if it leaves the int range.
     */
    public static int scaleAndOffsetInt(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * b goes through String.valueOf, so a null Type shows up as null in the text.
     */
    public static String describeType(String a, Type b) {
        return a + b;
    }

    /**
     * Appends into the caller's builder and returns all of its contents, including anything it
     * already held; the builder stays changed afterwards.
     */
    public static String appendTwo(StringBuilder b, String a, String c) {
        b.append(a);
        b.append(c);
        return b.toString();
    }

    /**
     * Appends the Kotlin class object for a's runtime class, not a itself; a null a throws
     * NullPointerException from getClass.
     */
    public static String appendPrimaryClassName(KotlinTypeChecker a, StringBuilder b) {
        b.append(Reflection.getOrCreateKotlinClass(a.getClass()));
        return b.toString();
    }

    public static String appendSecondaryClassName(NewKotlinTypeChecker a, StringBuilder b) {
        b.append(Reflection.getOrCreateKotlinClass(a.getClass()));
        return b.toString();
    }

    public static String appendPositionDescription(XmlPullParser a, StringBuilder b, String c) {
        b.append(a.getPositionDescription());
        b.append(c);
        return b.toString();
    }

    public static StringBuilder newBuilderFromChar(char a) {
        return new StringBuilder().append(a);
    }

    public static StringBuilder newBuilderFromString(String a) {
        return new StringBuilder().append(a);
    }

    /**
     * b is appended as decimal digits, so ("id", 42, ";") gives id42;.
     */
    public static StringBuilder newBuilderWithNumber(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilderPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static String appendRecyclerDescription(RecyclerView a, StringBuilder b) {
        // RecyclerView.exceptionLabel() is package-private; this is the same label from public members.
        b.append(" " + a + ", adapter:" + a.getAdapter() + ", layout:" + a.getLayoutManager() + ", context:" + a.getContext());
        return b.toString();
    }

    public static StringBuilder newBuilderConcat3(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilderWithPrimary(String a, KotlinTypeChecker b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilderWithSecondary(String a, NewKotlinTypeChecker b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * a seeds a new builder and b is merged over it. Under protobuf merge rules, b's set singular
     * fields win and repeated fields are concatenated.
     */
    public static ProtoBuf.Type mergeMessages(ProtoBuf.Type a, ProtoBuf.Type b) {
        ProtoBuf.Type.Builder c = ProtoBuf.Type.newBuilder(a);
        c.mergeFrom(b);
        return c.build();
    }

    /**
     * The intent is addressed to class b with a as its context and handed to the activity's own
     * startNavigation.
     */
    public static void launchActivity(MoreActivity a, Class b) {
        a.startNavigation(new Intent(a, b));
    }

    public static boolean isNullableType(KPropertyImpl.Accessor<?, ?> a) {
        // Walks from the accessor to its property, then to the property's descriptor and its
        // declared type, and asks TypeUtils whether that type is nullable.
        return TypeUtils.isNullableType(a.getProperty().getDescriptor().getType());
    }

    /**
     * Fails with message c when get returns null, so unboxing on return never hits a null Boolean.
     */
    public static boolean requireBoolean(Flags.BooleanFlagField a, int b, String c) {
        Boolean v = a.get(b);
        Intrinsics.checkNotNullExpressionValue(v, c);
        return v;
    }

    /**
     * Writes the simple name on both sides of c. For example, the String class with c="/" and d=""
     * yields String/String.
     */
    public static String appendSimpleNameTwice(Class a, StringBuilder b, String c, String d) {
        b.append(a.getSimpleName());
        b.append(c);
        b.append(a.getSimpleName());
        b.append(d);
        return b.toString();
    }

    public static String concatInt(String a, int b) {
        return a + b;
    }

    public static String concatIntSuffix(String a, int b, String c) {
        return a + b + c;
    }

    public static String concatIntPair(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    public static String concatLong(String a, long b) {
        return a + b;
    }

    public static String concatFragment(String a, Fragment b, String c) {
        return a + b + c;
    }
}
