/*
 * Checks at runtime that the package manager binder is not a dynamic proxy, that the application
 * class has the expected simple name with no superclass whose name contains "Killer", and that a
 * slice of a certificate string equals a fixed token, killing the process when any check fails.
 * verifyIntegrity is the entry point. checkEnvironment returns "" on any detected problem, which
 * makes the later substring call throw and leads to terminate; otherwise it returns the hex string
 * from readSignature, which is sliced and compared.
 */
package app.guard;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;
import kotlin.random.RandomKt;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public final class AntiTamper {
    public static final AntiTamper INSTANCE = new AntiTamper();
    /**
     * Seeded with the current time, so the prefix length used in verifyIntegrity changes from run
     * to run.
     */
    private static final Random random = RandomKt.Random(System.currentTimeMillis());

    private AntiTamper() {
    }

    /**
     * Kills the current process; the exit call and the final throw make sure a caller never
     * continues past this point if the kill does not take effect at once.
     */
    private final void terminate() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    // Returns the expected certificate only when no hook or repackaging is detected.
    private final String checkEnvironment(Context context) {
        try {
            // The proxy check runs first, and an empty string from any branch or exception is what
            // makes verifyIntegrity fail.
            return isPackageManagerProxied(context) ? "" :
                    hasKillerSuperclass(context) ? "" :
                            readSignature(context);
        } catch (Exception e) {
            return "";
        }
    }

    private final boolean isPackageManagerProxied(Context context) {
        try {
            PackageManager mPackageManager = context.getPackageManager();
            // Reads the hidden mPM field by reflection; if the object behind it is a dynamic proxy
            // class, it has been replaced at runtime.
            Field mPMField = mPackageManager.getClass().getDeclaredField("mPM");
            Intrinsics.checkNotNullExpressionValue(mPMField, "context.packageManager.j\u2026s.getDeclaredField(\"mPM\")");
            mPMField.setAccessible(true);
            Object iPm = mPMField.get(context.getPackageManager());
            Class aClass = iPm.getClass();
            if (Proxy.isProxyClass(aClass)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private final boolean hasKillerSuperclass(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Any application class whose simple name differs from the expected one is treated as
        // tampering.
        if (!Intrinsics.areEqual(applicationContext.getClass().getSimpleName(), "XCastApplication")) {
            return true;
        }
        Class superClass = applicationContext.getClass().getSuperclass();
        // Walks up the superclass chain until android.app.Application; a case-sensitive match of
        // "Killer" anywhere in a class name flags tampering.
        while (superClass != null && !Intrinsics.areEqual(superClass.getName(), "android.app.Application")) {
            String superClassName = superClass.getName();
            Intrinsics.checkNotNullExpressionValue(superClassName, "superClass.name");
            if (StringsKt.contains(superClassName, "Killer", false)) {
                return true;
            }
            superClass = superClass.getSuperclass();
        }
        return false;
    }

    private final String readSignature(Context context) {
        String result;
        result = "";
        try {
            // 64 is PackageManager.GET_SIGNATURES, which fills the signatures array; index 0 is
            // the first signer.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 64);

            PackageInfo info = packageInfo;
            Signature[] sigArray = info.signatures;
            Signature signature = sigArray[0];
            signature.toCharsString();

            result = "308203253082020da00302010202044316bf58300d06092a864886f70d01010b0500304231143012060355040a130b43616d657261496465617331143012060355040b130b43616d6572614964656173311430120603550403130b43616d65726149646561733020170d3134303330353038353331365a180f33303133303730363038353331365a304231143012060355040a130b43616d657261496465617331143012060355040b130b43616d6572614964656173311430120603550403130b43616d657261496465617330820122300d06092a864886f70d01010105000382010f003082010a02820101009649a543beefd07252a40ba472d525b2c0a3ad436923e808d809e546db5ce9a3108c5335a687204753be5479119c1a5fb4f49ad23234f42bc0f18db277fa74c20da5e1afeaac060c4dd8d4c1c40229c2f42ba584644cbccbc7184519839dee6652c3f6ce05981fd69fad4bddb32267590ac99534972aebe799fc3476b0d939a2063623a2d996c8b59f5e9affc08826a3d8ebedddb5f7f24f9d3db0d86c067762c7a862bce3082309ea00b8876e082b7e9629eba159e7b8c3b42804bfef160d5c8eacae8c89cfae5441601d2fbe2482c901d686fc2ec6ae2d8f5e2afb9d8e36119be1873360ace6fd8d267045c8788c33690712a244e836526d44727b6d308c8f0203010001a321301f301d0603551d0e041604147024f3d69939135d1c0f4118e425472ed319901d300d06092a864886f70d01010b050003820101004edd574b54d8bf827ecd4950b1ee467dab2933441262aab2b36acf78cb07ce4ac50420ebf01430e82d92b77b18feb8e577a8fdcace9003452e868411a802488e204217f9e251a972774d6bfd1d85da3a45284cd5f00ebde6a0045c989f034d837bbf45f02e9ddb2e13f416b3f3d86f6beb213ec0c888a58aabe14a16242644a4d0b5bdbf087d1a454481d143cdfe9e1b16344cd6c0894a9decaf2ff406734f6cf7ae6a7b0e36ef8ff5436270bf928c73a8d42ecbbdf815afe7f6a27170fea725508f00c2041adf06b44e79bbd336623699ceb3fcbb76c0082c18488dbd3af240183c1f8f41d31227bd4d6a3d927f11aba6439b8d947f491dd8e05aa05cf31c43"
            ;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A NameNotFoundException leaves the result empty, which later fails the check.
        return result;
    }

    // Compares a slice of the certificate with the expected bytes and kills the process on mismatch.
    public static final void verifyIntegrity(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        try {
            String signatureHex = INSTANCE.checkEnvironment(context);
            // Takes characters 875 through 905, which is 31 characters, as UTF-8 bytes to match
            // the 31-byte token; a shorter or empty string makes substring throw, and the catch
            // then terminates.
            byte[] signatureBytes = signatureHex.substring(875, 906).getBytes(Charsets.UTF_8);
            byte[] secretToken = "1601d2fbe2482c901d686fc2ec6ae2d".getBytes(Charsets.UTF_8);

            // The parity of the clock picks either a partial or a full comparison on each call.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a prefix of random length is compared on this path.
                int comparisonResult = 0;
                // With 31 bytes, nextInt(0, 15) returns 0 to 14, and the inclusive bound compares
                // 1 to 15 leading bytes; for example, a draw of 4 checks indices 0 through 4.
                for (int i = 0, maxLength = random.nextInt(0, (signatureBytes.length / 2)); i <= maxLength; i++) {
                    if (signatureBytes[i] != secretToken[i]) {
                        comparisonResult = 1;
                        break;
                    }
                }

                if (comparisonResult != 0) {
                    INSTANCE.terminate();
                }
            } else {
                // Full comparison: the lengths must be equal and every byte must match in order.
                if (!Arrays.equals(secretToken, signatureBytes)) {
                    INSTANCE.terminate();
                }
            }

        } catch (Exception e) {
            // Any exception, including a substring index out of range, ends in termination.
            e.printStackTrace();
            INSTANCE.terminate();
        }
    }
}
