/*
 * Holds view identifiers as public static int fields, grouped by screen. Lettered families near
 * the top carry fixed integer literals. The named fields below copy values from R.id when the
 * class is first initialized, in declaration order. Several named fields are assigned the same
 * R.id entry, so either name yields the same number. No field is final: any caller can reassign
 * one, a reassignment affects only that field, and the fields cannot appear as switch case labels.
 */
package com.torsavia.cast.xcast;

/**
 * Declared abstract, so it cannot be instantiated directly; its static fields are read through the
 * class name.
 */
public abstract class ViewIds2 {
    /**
     * Fields are declared letter by letter, but numeric order runs one digit column at a time. For
     * example, idA0 (2131362064) is followed numerically by idB0 (2131362065), not by idA1
     * (2131362185).
     */
    public static int idA0 = 2131362064;
    public static int idA1 = 2131362185;
    public static int idA2 = 2131362313;
    public static int idA3 = 2131362457;
    public static int idA4 = 2131362642;
    public static int idA5 = 2131362749;
    public static int idA6 = 2131362881;
    public static int idA7 = 2131363023;

    /**
     * Within each digit column the values rise with the letter, with gaps. The 0 column, for
     * instance, reads idA0 2131362064, idB0 2131362065, idC0 2131362070, idD0 2131362080, so
     * neighbouring letters are not always one apart.
     */
    public static int idB0 = 2131362065;
    public static int idB1 = 2131362187;
    public static int idB2 = 2131362314;
    public static int idB3 = 2131362458;
    public static int idB4 = 2131362643;
    public static int idB5 = 2131362750;
    public static int idB6 = 2131362882;
    public static int idB7 = 2131363024;

    public static int idC0 = 2131362070;
    public static int idC1 = 2131362189;
    public static int idC2 = 2131362320;
    public static int idC3 = 2131362459;
    public static int idC4 = 2131362644;
    public static int idC5 = 2131362751;
    public static int idC6 = 2131362883;
    public static int idC7 = 2131363025;

    public static int idD0 = 2131362080;
    public static int idD1 = 2131362191;
    public static int idD2 = 2131362321;
    public static int idD3 = 2131362460;
    public static int idD4 = 2131362645;
    public static int idD5 = 2131362752;
    public static int idD6 = 2131362886;
    public static int idD7 = 2131363030;

    public static int idE0 = 2131362081;
    public static int idE1 = 2131362192;
    public static int idE2 = 2131362322;
    public static int idE3 = 2131362461;
    public static int idE4 = 2131362649;
    public static int idE5 = 2131362753;
    public static int idE6 = 2131362890;
    public static int idE7 = 2131363031;

    public static int idF0 = 2131362082;
    public static int idF1 = 2131362193;
    public static int idF2 = 2131362324;
    public static int idF3 = 2131362462;
    public static int idF4 = 2131362651;
    public static int idF5 = 2131362756;
    public static int idF6 = 2131362912;
    public static int idF7 = 2131363035;

    public static int idG0 = 2131362084;
    public static int idG1 = 2131362194;
    public static int idG2 = 2131362325;
    public static int idG3 = 2131362470;
    public static int idG4 = 2131362652;
    public static int idG5 = 2131362757;
    public static int idG6 = 2131362920;
    public static int idG7 = 2131363039;

    public static int idH0 = 2131362085;
    public static int idH1 = 2131362195;
    public static int idH2 = 2131362328;
    public static int idH3 = 2131362471;
    public static int idH4 = 2131362655;
    public static int idH5 = 2131362758;
    public static int idH6 = 2131362935;
    public static int idH7 = 2131363040;

    public static int idI0 = 2131362087;
    public static int idI1 = 2131362199;
    public static int idI2 = 2131362332;
    public static int idI3 = 2131362472;
    public static int idI4 = 2131362656;
    public static int idI5 = 2131362760;
    public static int idI6 = 2131362937;
    public static int idI7 = 2131363041;

    public static int idJ0 = 2131362090;
    public static int idJ1 = 2131362204;
    public static int idJ2 = 2131362338;
    /**
     * idJ3 jumps to 2131362546 from idI3 at 2131362472, the widest step inside the upper-case 3
     * column. No other idX3 field falls between those two values.
     */
    public static int idJ3 = 2131362546;
    public static int idJ4 = 2131362657;
    public static int idJ5 = 2131362764;
    public static int idJ6 = 2131362939;
    public static int idJ7 = 2131363042;

    public static int idK0 = 2131362091;
    public static int idK1 = 2131362205;
    public static int idK2 = 2131362339;
    public static int idK3 = 2131362547;
    public static int idK4 = 2131362660;
    public static int idK5 = 2131362765;
    public static int idK6 = 2131362941;
    public static int idK7 = 2131363044;

    public static int idL0 = 2131362092;
    public static int idL1 = 2131362206;
    public static int idL2 = 2131362340;
    public static int idL3 = 2131362550;
    public static int idL4 = 2131362661;
    public static int idL5 = 2131362767;
    public static int idL6 = 2131362942;
    public static int idL7 = 2131363046;

    public static int idM0 = 2131362093;
    public static int idM1 = 2131362208;
    public static int idM2 = 2131362341;
    public static int idM3 = 2131362556;
    public static int idM4 = 2131362662;
    public static int idM5 = 2131362769;
    public static int idM6 = 2131362943;
    public static int idM7 = 2131363047;

    public static int idN0 = 2131362094;
    public static int idN1 = 2131362211;
    public static int idN2 = 2131362344;
    public static int idN3 = 2131362558;
    public static int idN4 = 2131362663;
    public static int idN5 = 2131362772;
    public static int idN6 = 2131362944;
    public static int idN7 = 2131363048;

    public static int idO0 = 2131362095;
    public static int idO1 = 2131362212;
    public static int idO2 = 2131362348;
    public static int idO3 = 2131362561;
    public static int idO4 = 2131362666;
    public static int idO5 = 2131362773;
    public static int idO6 = 2131362946;
    public static int idO7 = 2131363049;

    public static int idP0 = 2131362096;
    public static int idP1 = 2131362215;
    public static int idP2 = 2131362349;
    public static int idP3 = 2131362562;
    public static int idP4 = 2131362668;
    public static int idP5 = 2131362775;
    public static int idP6 = 2131362948;
    public static int idP7 = 2131363050;

    public static int idQ0 = 2131362098;
    public static int idQ1 = 2131362219;
    public static int idQ2 = 2131362350;
    public static int idQ3 = 2131362563;
    public static int idQ4 = 2131362669;
    public static int idQ5 = 2131362776;
    public static int idQ6 = 2131362949;
    public static int idQ7 = 2131363052;

    public static int idR0 = 2131362099;
    public static int idR1 = 2131362220;
    public static int idR2 = 2131362351;
    public static int idR3 = 2131362564;
    public static int idR4 = 2131362670;
    public static int idR5 = 2131362777;
    public static int idR6 = 2131362950;
    public static int idR7 = 2131363058;

    public static int idS0 = 2131362101;
    public static int idS1 = 2131362221;
    public static int idS2 = 2131362352;
    public static int idS3 = 2131362568;
    public static int idS4 = 2131362671;
    public static int idS5 = 2131362779;
    public static int idS6 = 2131362951;
    public static int idS7 = 2131363059;

    public static int idT0 = 2131362102;
    public static int idT1 = 2131362226;
    public static int idT2 = 2131362353;
    public static int idT3 = 2131362571;
    public static int idT4 = 2131362672;
    public static int idT5 = 2131362783;
    public static int idT6 = 2131362952;
    public static int idT7 = 2131363063;

    public static int idU0 = 2131362104;
    public static int idU1 = 2131362238;
    public static int idU2 = 2131362364;
    public static int idU3 = 2131362574;
    public static int idU4 = 2131362675;
    public static int idU5 = 2131362784;
    public static int idU6 = 2131362953;
    public static int idU7 = 2131363064;

    public static int idV0 = 2131362106;
    public static int idV1 = 2131362252;
    public static int idV2 = 2131362368;
    public static int idV3 = 2131362576;
    public static int idV4 = 2131362690;
    public static int idV5 = 2131362787;
    public static int idV6 = 2131362964;
    public static int idV7 = 2131363065;

    public static int idW0 = 2131362108;
    public static int idW1 = 2131362253;
    public static int idW2 = 2131362373;
    public static int idW3 = 2131362577;
    public static int idW4 = 2131362693;
    public static int idW5 = 2131362810;
    public static int idW6 = 2131362971;
    public static int idW7 = 2131363066;

    public static int idX0 = 2131362109;
    public static int idX1 = 2131362255;
    public static int idX2 = 2131362374;
    public static int idX3 = 2131362578;
    public static int idX4 = 2131362694;
    public static int idX5 = 2131362812;
    public static int idX6 = 2131362973;
    public static int idX7 = 2131363067;

    public static int idY0 = 2131362112;
    public static int idY1 = 2131362256;
    public static int idY2 = 2131362376;
    public static int idY3 = 2131362582;
    public static int idY4 = 2131362695;
    public static int idY5 = 2131362813;
    public static int idY6 = 2131362976;
    public static int idY7 = 2131363068;

    /**
     * idZ0 (2131362114) is the top of the upper-case 0 column, and idLowerA1 (2131362115) starts
     * the lower-case 1 column right after it.
     */
    public static int idZ0 = 2131362114;
    /**
     * idZ1 (2131362258) closes the upper-case 1 column; idLowerA2 at 2131362259 is next.
     */
    public static int idZ1 = 2131362258;
    /**
     * idZ2 (2131362379) closes the upper-case 2 column; idLowerA3 at 2131362380 is next.
     */
    public static int idZ2 = 2131362379;
    /**
     * idZ3 (2131362585) closes the upper-case 3 column, and idLowerA4 starts at 2131362590. The
     * four numbers in between belong to no field in this class.
     */
    public static int idZ3 = 2131362585;
    /**
     * idZ4 (2131362696) closes the upper-case 4 column; idLowerA5 at 2131362697 is next.
     */
    public static int idZ4 = 2131362696;
    /**
     * idZ5 (2131362814) closes the upper-case 5 column; idLowerA6 at 2131362815 is next.
     */
    public static int idZ5 = 2131362814;
    /**
     * idZ6 (2131362980) closes the upper-case 6 column, and idLowerA7 starts at 2131362990,
     * leaving nine numbers unused in between.
     */
    public static int idZ6 = 2131362980;
    /**
     * idZ7 (2131363071) is the largest upper-case value; idLowerA8 at 2131363072 comes directly
     * after it.
     */
    public static int idZ7 = 2131363071;

    /**
     * The lower-case families have nine columns, 0 through 8, against eight for the upper-case
     * ones. The columns interleave numerically as lower 0, upper 0, lower 1, upper 1, and so on,
     * ending with lower 8.
     */
    public static int idLowerA0 = 2131361973;
    public static int idLowerA1 = 2131362115;
    public static int idLowerA2 = 2131362259;
    public static int idLowerA3 = 2131362380;
    public static int idLowerA4 = 2131362590;
    public static int idLowerA5 = 2131362697;
    public static int idLowerA6 = 2131362815;
    public static int idLowerA7 = 2131362990;
    /**
     * The 8 column exists only for idLowerA8 through idLowerV8, 22 fields. It runs from 2131363072
     * to 2131363117, the largest literal in the class.
     */
    public static int idLowerA8 = 2131363072;

    public static int idLowerB0 = 2131361974;
    public static int idLowerB1 = 2131362121;
    public static int idLowerB2 = 2131362261;
    public static int idLowerB3 = 2131362382;
    public static int idLowerB4 = 2131362591;
    public static int idLowerB5 = 2131362698;
    public static int idLowerB6 = 2131362816;
    public static int idLowerB7 = 2131362991;
    public static int idLowerB8 = 2131363073;

    public static int idLowerC0 = 2131361985;
    public static int idLowerC1 = 2131362122;
    public static int idLowerC2 = 2131362262;
    public static int idLowerC3 = 2131362384;
    public static int idLowerC4 = 2131362592;
    public static int idLowerC5 = 2131362699;
    public static int idLowerC6 = 2131362817;
    public static int idLowerC7 = 2131362994;
    public static int idLowerC8 = 2131363075;

    public static int idLowerD0 = 2131361990;
    public static int idLowerD1 = 2131362123;
    public static int idLowerD2 = 2131362264;
    public static int idLowerD3 = 2131362387;
    public static int idLowerD4 = 2131362593;
    public static int idLowerD5 = 2131362700;
    public static int idLowerD6 = 2131362818;
    public static int idLowerD7 = 2131362996;
    public static int idLowerD8 = 2131363076;

    public static int idLowerE0 = 2131361991;
    public static int idLowerE1 = 2131362124;
    public static int idLowerE2 = 2131362266;
    public static int idLowerE3 = 2131362393;
    public static int idLowerE4 = 2131362594;
    public static int idLowerE5 = 2131362701;
    public static int idLowerE6 = 2131362820;
    public static int idLowerE7 = 2131362997;
    public static int idLowerE8 = 2131363080;

    public static int idLowerF0 = 2131361993;
    public static int idLowerF1 = 2131362125;
    public static int idLowerF2 = 2131362268;
    public static int idLowerF3 = 2131362395;
    public static int idLowerF4 = 2131362595;
    public static int idLowerF5 = 2131362702;
    public static int idLowerF6 = 2131362832;
    public static int idLowerF7 = 2131362998;
    public static int idLowerF8 = 2131363081;

    public static int idLowerG0 = 2131361994;
    public static int idLowerG1 = 2131362128;
    public static int idLowerG2 = 2131362269;
    public static int idLowerG3 = 2131362396;
    public static int idLowerG4 = 2131362596;
    public static int idLowerG5 = 2131362703;
    public static int idLowerG6 = 2131362834;
    public static int idLowerG7 = 2131362999;
    public static int idLowerG8 = 2131363083;

    public static int idLowerH0 = 2131361995;
    public static int idLowerH1 = 2131362130;
    public static int idLowerH2 = 2131362270;
    public static int idLowerH3 = 2131362397;
    public static int idLowerH4 = 2131362597;
    public static int idLowerH5 = 2131362704;
    public static int idLowerH6 = 2131362836;
    public static int idLowerH7 = 2131363000;
    public static int idLowerH8 = 2131363084;

    public static int idLowerI0 = 2131361997;
    public static int idLowerI1 = 2131362136;
    public static int idLowerI2 = 2131362271;
    public static int idLowerI3 = 2131362399;
    public static int idLowerI4 = 2131362598;
    public static int idLowerI5 = 2131362706;
    public static int idLowerI6 = 2131362840;
    public static int idLowerI7 = 2131363001;
    public static int idLowerI8 = 2131363085;

    public static int idLowerJ0 = 2131361999;
    public static int idLowerJ1 = 2131362139;
    public static int idLowerJ2 = 2131362275;
    public static int idLowerJ3 = 2131362400;
    public static int idLowerJ4 = 2131362599;
    public static int idLowerJ5 = 2131362707;
    public static int idLowerJ6 = 2131362843;
    public static int idLowerJ7 = 2131363003;
    public static int idLowerJ8 = 2131363086;

    public static int idLowerK0 = 2131362000;
    public static int idLowerK1 = 2131362147;
    public static int idLowerK2 = 2131362277;
    public static int idLowerK3 = 2131362404;
    public static int idLowerK4 = 2131362603;
    public static int idLowerK5 = 2131362708;
    public static int idLowerK6 = 2131362848;
    public static int idLowerK7 = 2131363004;
    public static int idLowerK8 = 2131363088;

    public static int idLowerL0 = 2131362011;
    public static int idLowerL1 = 2131362149;
    public static int idLowerL2 = 2131362278;
    public static int idLowerL3 = 2131362406;
    public static int idLowerL4 = 2131362605;
    public static int idLowerL5 = 2131362710;
    public static int idLowerL6 = 2131362849;
    public static int idLowerL7 = 2131363005;
    public static int idLowerL8 = 2131363089;

    public static int idLowerM0 = 2131362012;
    public static int idLowerM1 = 2131362154;
    public static int idLowerM2 = 2131362286;
    public static int idLowerM3 = 2131362407;
    public static int idLowerM4 = 2131362616;
    public static int idLowerM5 = 2131362712;
    public static int idLowerM6 = 2131362852;
    public static int idLowerM7 = 2131363006;
    public static int idLowerM8 = 2131363091;

    public static int idLowerN0 = 2131362019;
    public static int idLowerN1 = 2131362155;
    public static int idLowerN2 = 2131362288;
    public static int idLowerN3 = 2131362408;
    public static int idLowerN4 = 2131362617;
    public static int idLowerN5 = 2131362713;
    public static int idLowerN6 = 2131362853;
    public static int idLowerN7 = 2131363007;
    public static int idLowerN8 = 2131363094;

    public static int idLowerO0 = 2131362020;
    public static int idLowerO1 = 2131362158;
    public static int idLowerO2 = 2131362289;
    public static int idLowerO3 = 2131362409;
    public static int idLowerO4 = 2131362618;
    public static int idLowerO5 = 2131362714;
    public static int idLowerO6 = 2131362854;
    public static int idLowerO7 = 2131363009;
    public static int idLowerO8 = 2131363095;

    public static int idLowerP0 = 2131362030;
    public static int idLowerP1 = 2131362159;
    public static int idLowerP2 = 2131362291;
    public static int idLowerP3 = 2131362411;
    public static int idLowerP4 = 2131362619;
    public static int idLowerP5 = 2131362715;
    public static int idLowerP6 = 2131362855;
    public static int idLowerP7 = 2131363012;
    public static int idLowerP8 = 2131363096;

    public static int idLowerQ0 = 2131362035;
    public static int idLowerQ1 = 2131362160;
    public static int idLowerQ2 = 2131362292;
    public static int idLowerQ3 = 2131362415;
    public static int idLowerQ4 = 2131362620;
    public static int idLowerQ5 = 2131362718;
    public static int idLowerQ6 = 2131362856;
    public static int idLowerQ7 = 2131363013;
    public static int idLowerQ8 = 2131363097;

    public static int idLowerR0 = 2131362036;
    public static int idLowerR1 = 2131362161;
    public static int idLowerR2 = 2131362298;
    public static int idLowerR3 = 2131362416;
    public static int idLowerR4 = 2131362632;
    public static int idLowerR5 = 2131362719;
    public static int idLowerR6 = 2131362857;
    public static int idLowerR7 = 2131363014;
    public static int idLowerR8 = 2131363103;

    public static int idLowerS0 = 2131362037;
    public static int idLowerS1 = 2131362162;
    public static int idLowerS2 = 2131362299;
    public static int idLowerS3 = 2131362417;
    public static int idLowerS4 = 2131362634;
    public static int idLowerS5 = 2131362724;
    public static int idLowerS6 = 2131362858;
    public static int idLowerS7 = 2131363015;
    public static int idLowerS8 = 2131363104;

    public static int idLowerT0 = 2131362038;
    public static int idLowerT1 = 2131362163;
    public static int idLowerT2 = 2131362301;
    public static int idLowerT3 = 2131362419;
    public static int idLowerT4 = 2131362635;
    public static int idLowerT5 = 2131362728;
    public static int idLowerT6 = 2131362861;
    public static int idLowerT7 = 2131363016;
    public static int idLowerT8 = 2131363115;

    public static int idLowerU0 = 2131362041;
    public static int idLowerU1 = 2131362164;
    public static int idLowerU2 = 2131362302;
    public static int idLowerU3 = 2131362421;
    public static int idLowerU4 = 2131362636;
    public static int idLowerU5 = 2131362730;
    public static int idLowerU6 = 2131362866;
    public static int idLowerU7 = 2131363017;
    public static int idLowerU8 = 2131363116;

    public static int idLowerV0 = 2131362044;
    public static int idLowerV1 = 2131362173;
    public static int idLowerV2 = 2131362308;
    public static int idLowerV3 = 2131362426;
    public static int idLowerV4 = 2131362637;
    public static int idLowerV5 = 2131362731;
    public static int idLowerV6 = 2131362869;
    public static int idLowerV7 = 2131363018;
    public static int idLowerV8 = 2131363117;

    /**
     * From W onward the lower-case families stop at column 7, so idLowerW8 through idLowerZ8 do
     * not exist.
     */
    public static int idLowerW0 = 2131362046;
    public static int idLowerW1 = 2131362174;
    public static int idLowerW2 = 2131362309;
    public static int idLowerW3 = 2131362450;
    public static int idLowerW4 = 2131362638;
    public static int idLowerW5 = 2131362732;
    public static int idLowerW6 = 2131362873;
    public static int idLowerW7 = 2131363019;

    public static int idLowerX0 = 2131362047;
    public static int idLowerX1 = 2131362178;
    public static int idLowerX2 = 2131362310;
    public static int idLowerX3 = 2131362453;
    public static int idLowerX4 = 2131362639;
    public static int idLowerX5 = 2131362735;
    public static int idLowerX6 = 2131362877;
    public static int idLowerX7 = 2131363020;

    public static int idLowerY0 = 2131362053;
    public static int idLowerY1 = 2131362183;
    public static int idLowerY2 = 2131362311;
    public static int idLowerY3 = 2131362455;
    public static int idLowerY4 = 2131362640;
    public static int idLowerY5 = 2131362737;
    public static int idLowerY6 = 2131362878;
    public static int idLowerY7 = 2131363021;

    /**
     * idLowerZ0 (2131362054) closes the lower-case 0 column, and idA0 starts at 2131362064. The
     * nine numbers between them are used by no field here.
     */
    public static int idLowerZ0 = 2131362054;
    /**
     * idLowerZ1 (2131362184) sits one below idA1 (2131362185), so the upper-case 1 column begins
     * where this one ends.
     */
    public static int idLowerZ1 = 2131362184;
    /**
     * idLowerZ2 (2131362312) sits one below idA2 (2131362313).
     */
    public static int idLowerZ2 = 2131362312;
    /**
     * idLowerZ3 (2131362456) sits one below idA3 (2131362457).
     */
    public static int idLowerZ3 = 2131362456;
    /**
     * idLowerZ4 (2131362641) sits one below idA4 (2131362642).
     */
    public static int idLowerZ4 = 2131362641;
    /**
     * idLowerZ5 (2131362745) is followed by idA5 at 2131362749, leaving three numbers unused in
     * between.
     */
    public static int idLowerZ5 = 2131362745;
    /**
     * idLowerZ6 (2131362880) sits one below idA6 (2131362881).
     */
    public static int idLowerZ6 = 2131362880;
    /**
     * idLowerZ7 (2131363022) sits one below idA7 (2131363023).
     */
    public static int idLowerZ7 = 2131363022;

    /**
     * The plain upper-case fields run from idA 2131361937 to idZ 2131361970. idZ is three below
     * idLowerA0 (2131361973), so every plain field lies below every suffixed one.
     */
    public static int idA = 2131361937;
    public static int idB = 2131361938;
    public static int idC = 2131361939;
    public static int idD = 2131361940;
    public static int idE = 2131361941;
    public static int idF = 2131361942;
    public static int idG = 2131361943;
    public static int idH = 2131361944;
    public static int idI = 2131361945;
    public static int idJ = 2131361946;
    public static int idK = 2131361947;
    public static int idL = 2131361948;
    public static int idM = 2131361949;
    public static int idN = 2131361950;
    public static int idO = 2131361951;
    public static int idP = 2131361952;
    public static int idQ = 2131361953;
    public static int idR = 2131361954;
    /**
     * idS is 2131361956, skipping 2131361955 after idR. Later steps widen to two (idV to idW) and
     * beyond, so letter position cannot be used to compute a value.
     */
    public static int idS = 2131361956;
    public static int idT = 2131361957;
    public static int idU = 2131361958;
    public static int idV = 2131361959;
    public static int idW = 2131361961;
    public static int idX = 2131361963;
    public static int idY = 2131361965;
    public static int idZ = 2131361970;

    /**
     * idLowerA (2131361804) is the smallest value in the class. idLowerZ (2131361936) is one below
     * idA, so the plain lower-case fields come first numerically.
     */
    public static int idLowerA = 2131361804;
    /**
     * idLowerB jumps 63 above idLowerA, the largest step among the plain lower-case fields.
     */
    public static int idLowerB = 2131361867;
    public static int idLowerC = 2131361872;
    public static int idLowerD = 2131361874;
    public static int idLowerE = 2131361875;
    public static int idLowerF = 2131361894;
    public static int idLowerG = 2131361895;
    public static int idLowerH = 2131361896;
    public static int idLowerI = 2131361897;
    public static int idLowerJ = 2131361898;
    public static int idLowerK = 2131361899;
    public static int idLowerL = 2131361914;
    public static int idLowerM = 2131361918;
    public static int idLowerN = 2131361921;
    public static int idLowerO = 2131361922;
    public static int idLowerP = 2131361923;
    public static int idLowerQ = 2131361927;
    public static int idLowerR = 2131361928;
    public static int idLowerS = 2131361929;
    public static int idLowerT = 2131361930;
    public static int idLowerU = 2131361931;
    public static int idLowerV = 2131361932;
    public static int idLowerW = 2131361933;
    public static int idLowerX = 2131361934;
    public static int idLowerY = 2131361935;
    public static int idLowerZ = 2131361936;

    // Named ids, valued from the generated R.
    public static int adContainer = R.id.ad_container;

    // Home page.
    public static int videoEntry = R.id.home_video;
    /**
     * From here on every field is assigned from R.id. These initializers run after all the literal
     * fields above, because static initializers execute in textual order.
     */
    public static int photoEntry = R.id.home_photo;
    public static int audioEntry = R.id.home_audio;
    public static int mirrorEntry = R.id.home_mirror;
    /**
     * screenMirroring and mirrorEntry are both assigned R.id.home_mirror, so they hold the same
     * number. Reassigning one leaves the other at the R value.
     */
    public static int screenMirroring = R.id.home_mirror;
    public static int iptvEntry = R.id.home_iptv;
    public static int youtubeEntry = R.id.home_youtube;
    public static int vimeoEntry = R.id.home_vimeo;
    public static int googleEntry = R.id.home_google;
    public static int twitchOrMoreEntry = R.id.home_twitch_or_more;
    public static int twitchOrMoreLabel = R.id.home_twitch_or_more_label;
    public static int moreOrDriveEntry = R.id.home_more_or_drive;
    public static int moreOrDriveIcon = R.id.home_more_or_drive_icon;
    public static int moreOrDriveLabel = R.id.home_more_or_drive_label;
    public static int shrinkableText = R.id.home_shrinkable;
    public static int scrollContent = R.id.home_scroll;
    public static int headerImage = R.id.home_header;
    public static int overlayLayer = R.id.home_header_overlay;
    /**
     * helpMenuItem and menuHelp, further down, both take R.id.menu_help.
     */
    public static int helpMenuItem = R.id.menu_help;
    public static int actionViewItem = R.id.menu_cast;
    /**
     * actionViewIcon and castMenuIcon, in the browser section, both take R.id.menu_cast_icon.
     */
    public static int actionViewIcon = R.id.menu_cast_icon;

    // cast1: media screens base stack
    public static int statusBarSpace = R.id.status_bar_space;
    public static int contentContainer = R.id.content_container;
    /**
     * recyclerView and recycler_view, in the castrest section, both take R.id.recycler_view.
     */
    public static int recyclerView = R.id.recycler_view;
    public static int placeholderView = R.id.placeholder_view;
    /**
     * swipeRefresh uses R.id.swipe_refresh, a different entry from R.id.swipe_refresh_layout
     * behind swipeRefreshLayout, so the two fields hold different numbers.
     */
    public static int swipeRefresh = R.id.swipe_refresh;
    public static int actionButton = R.id.action_button;
    public static int menuPremium = R.id.menu_premium;
    public static int menuUpgrade = R.id.menu_upgrade;
    public static int menuGuide = R.id.menu_guide;
    public static int guideAnimation = R.id.guide_animation;

    // screens: settings, recent videos, search, browser connect
    public static int toolbar = R.id.toolbar;
    public static int rootLayout = R.id.root_layout;
    public static int scrollView = R.id.scroll_view;
    public static int contentLayout = R.id.content_layout;
    public static int premiumBanner = R.id.premium_banner;
    public static int languageRow = R.id.language_row;
    /**
     * Each settings row has a row id and, where it shows a current choice, a separate value id;
     * the language, theme and forward-space rows follow this pattern.
     */
    public static int languageValue = R.id.language_value;
    public static int themeRow = R.id.theme_row;
    public static int themeValue = R.id.theme_value;
    public static int forwardSpaceRow = R.id.forward_space_row;
    public static int forwardSpaceValue = R.id.forward_space_value;
    public static int askAlwaysCheck = R.id.ask_always_check;
    public static int m3uSwitch = R.id.m3u_switch;
    public static int convertRow = R.id.convert_row;
    public static int convertSwitch = R.id.convert_switch;
    public static int helpRow = R.id.help_row;
    public static int feedbackRow = R.id.feedback_row;
    public static int policyRow = R.id.policy_row;
    public static int supportRow = R.id.support_row;
    public static int adRow = R.id.ad_row;
    public static int restoreRow = R.id.restore_row;
    public static int freeUserDivider = R.id.free_user_divider;
    public static int freeUserFooter = R.id.free_user_footer;
    public static int consumeRow = R.id.consume_row;
    public static int versionText = R.id.version_text;
    /**
     * The three theme options reuse the generic R.id.option1 to option3. They equal option1,
     * option2 and option3 in the castrest section, so the two sets of names are interchangeable by
     * value.
     */
    public static int themeSystemOption = R.id.option1;
    public static int themeLightOption = R.id.option2;
    public static int themeDarkOption = R.id.option3;
    /**
     * emptyView uses R.id.empty_view, which differs from R.id.empty_layout (emptyLayout) and
     * R.id.empty_text (emptyText).
     */
    public static int emptyView = R.id.empty_view;
    public static int progressBar = R.id.progress_bar;
    public static int castIcon = R.id.cast_action_icon;
    public static int actionCast = R.id.action_cast_device;
    public static int actionClear = R.id.action_clear;
    public static int noResult = R.id.no_result;
    public static int fragmentContainer = R.id.fragment_container;

    // bscreens: browser, history, bookmark screens
    public static int searchBar = R.id.browser_search_bar;
    public static int urlInput = R.id.browser_url_input;
    public static int searchEngineButton = R.id.browser_engine_button;
    public static int searchEngineIcon = R.id.browser_engine_icon;
    /**
     * searchBarAction and cancelSearch, in the browserrest section, both take
     * R.id.browser_search_action.
     */
    public static int searchBarAction = R.id.browser_search_action;
    public static int clearButton = R.id.clear_button;
    public static int backButton = R.id.back_button;
    public static int forwardButton = R.id.forward_button;
    /**
     * bottomActionButton and homeButton both take R.id.browser_home_button.
     */
    public static int bottomActionButton = R.id.browser_home_button;
    /**
     * reloadButton and refreshButton both take R.id.browser_reload_button.
     */
    public static int reloadButton = R.id.browser_reload_button;
    public static int castLogo = R.id.browser_cast_logo;
    public static int castIndicator = R.id.browser_cast_indicator;
    public static int castButton = R.id.cast_button;
    public static int webContainer = R.id.browser_web_container;
    public static int controlLayout = R.id.browser_control_layout;
    public static int controlFragmentContainer = R.id.browser_control_container;
    public static int titleText = R.id.title_text;
    /**
     * castMenuIcon repeats the R.id.menu_cast_icon value already held by actionViewIcon.
     */
    public static int castMenuIcon = R.id.menu_cast_icon;
    public static int actionFeedback = R.id.browser_action_feedback;
    public static int actionEvent = R.id.browser_action_event;
    public static int actionHelp = R.id.browser_action_help;
    public static int actionHowToUse = R.id.browser_action_how_to_use;
    public static int actionSettings = R.id.browser_action_settings;
    public static int actionHistory = R.id.browser_action_history;
    public static int actionBookmark = R.id.browser_action_bookmark;
    public static int actionSearchEngine = R.id.browser_action_search_engine;
    public static int tipsButton = R.id.browser_tips_button;
    public static int driveMessage = R.id.browser_drive_message;
    public static int driveOpenButton = R.id.browser_drive_open;
    public static int driveCancelButton = R.id.browser_drive_cancel;
    public static int historyList = R.id.history_list;
    public static int upgradeButton = R.id.history_upgrade_button;
    public static int clearHistory = R.id.history_clear;
    public static int historyRowTitle = R.id.history_row_title;
    public static int historyRowUrl = R.id.history_row_url;
    public static int historyHeaderText = R.id.history_header_text;
    public static int bookmarkList = R.id.bookmark_list;
    public static int bookmarkBanner = R.id.bookmark_premium_banner;
    public static int noWebViewStoreButton = R.id.no_webview_store_button;
    // control: cast control screen (MainScreenBinding, ProfileBinding, PhotoCastFragment)
    public static int bannerAd = R.id.banner_ad;
    /**
     * The control-screen fields each name one R.id entry apiece. Where two names look alike, such
     * as topFrame and topContainer, they refer to distinct resources.
     */
    public static int dividerView = R.id.divider_view;
    public static int cardLayout = R.id.card_layout;
    public static int subtitleText = R.id.subtitle_text;
    public static int overlayView = R.id.overlay_view;
    public static int leadingView = R.id.leading_view;
    public static int separatorView = R.id.separator_view;
    public static int captionText = R.id.caption_text;
    public static int leftFrame = R.id.left_frame;
    public static int leftIcon = R.id.left_icon;
    public static int statusText = R.id.status_text;
    public static int centerFrame = R.id.center_frame;
    public static int topFrame = R.id.top_frame;
    public static int bottomFrame = R.id.bottom_frame;
    public static int closeIcon = R.id.close_icon;
    public static int actionFrame = R.id.action_frame;
    public static int bottomActionFrame = R.id.bottom_action_frame;
    public static int primaryText = R.id.primary_text;
    public static int secondaryText = R.id.secondary_text;
    public static int topContainer = R.id.top_container;
    public static int bottomContainer = R.id.bottom_container;
    public static int menuIcon = R.id.menu_icon;
    public static int topBar = R.id.top_bar;
    public static int bottomBar = R.id.bottom_bar;
    public static int extraFrame = R.id.extra_frame;
    public static int extraIcon = R.id.extra_icon;
    public static int seekBar = R.id.seek_bar;
    public static int startTimeText = R.id.start_time_text;
    public static int endTimeText = R.id.end_time_text;
    public static int durationText = R.id.duration_text;
    public static int positionText = R.id.position_text;
    public static int headerText = R.id.header_text;
    public static int verticalProgress = R.id.vertical_progress;
    public static int imageView = R.id.image_view;
    public static int labelText = R.id.label_text;
    public static int controlsLayout = R.id.controls_layout;
    public static int menuButtonIcon = R.id.menu_button_icon;
    public static int menuFrame = R.id.menu_frame;
    public static int audioDot = R.id.audio_dot;
    public static int convertButton = R.id.convert_button;
    public static int convertDot = R.id.convert_dot;
    public static int currentTime = R.id.current_time;
    public static int forwardIcon = R.id.forward_icon;
    public static int playIcon = R.id.play_icon;
    public static int proBadge = R.id.pro_badge;
    public static int resumeLayout = R.id.resume_layout;
    public static int resumeButton = R.id.resume_button;
    public static int resumeClose = R.id.resume_close;
    public static int resumeDuration = R.id.resume_duration;
    public static int resumeTime = R.id.resume_time;
    public static int rewindIcon = R.id.rewind_icon;
    public static int subtitleDot = R.id.subtitle_dot;
    public static int volumeIcon = R.id.volume_icon;
    public static int opBtnForwardSide = R.id.op_btn_forward_side;
    public static int opBtnNextSide = R.id.op_btn_next_side;
    public static int opBtnPlay = R.id.op_btn_play;
    public static int opBtnPreSide = R.id.op_btn_pre_side;
    public static int opBtnRewind = R.id.op_btn_rewind;
    public static int opBtnStop = R.id.op_btn_stop;
    public static int opBtnSubtitle = R.id.op_btn_subtitle;
    public static int opBtnVolumeLess = R.id.op_btn_volume_less;
    /**
     * The op_btn field names follow their R.id spellings as written, op_btn_volume_pluse included.
     * A resource rename must be matched on the right-hand side, or this class no longer compiles.
     */
    public static int opBtnVolumePluse = R.id.op_btn_volume_pluse;
    public static int opLanguage = R.id.op_language;
    public static int opTvRemote = R.id.op_tv_remote;
    public static int opBtnRepeatList = R.id.op_btn_repeat_list;
    public static int opBtnRepeatMode = R.id.op_btn_repeat_mode;
    public static int header = R.id.header;
    public static int icon = R.id.icon;
    /**
     * Generic fields such as header, icon, name and email take same-named R.id entries. Any layout
     * that declares one of these ids produces the same number.
     */
    public static int name = R.id.name;
    public static int email = R.id.email;
    public static int detail1 = R.id.detail1;
    public static int detail2 = R.id.detail2;
    public static int thumbnailList = R.id.thumbnail_list;
    public static int photoPager = R.id.photo_pager;
    public static int rotateButton = R.id.rotate_button;
    public static int playButton = R.id.play_button;
    public static int stopButton = R.id.stop_button;
    public static int previousButton = R.id.previous_button;
    public static int nextButton = R.id.next_button;

    // cast2: cast lists, queue dialog (values from the generated R)
    public static int actionDelete = R.id.actionDelete;
    /**
     * In this section each field name equals its R.id name exactly, so a field can be found by the
     * resource name it uses.
     */
    public static int actionOpenPlayer = R.id.actionOpenPlayer;
    public static int actionPlay = R.id.actionPlay;
    public static int addToPlaylist = R.id.addToPlaylist;
    public static int castTo = R.id.castTo;
    public static int collapsedHeader = R.id.collapsedHeader;
    public static int count = R.id.count;
    public static int date = R.id.date;
    public static int dateHeader = R.id.dateHeader;
    public static int delete = R.id.delete;
    public static int deleteEntry = R.id.deleteEntry;
    public static int detail = R.id.detail;
    public static int deviceContainer = R.id.deviceContainer;
    public static int divider = R.id.divider;
    public static int dragHandle = R.id.dragHandle;
    public static int duration = R.id.duration;
    public static int edit = R.id.edit;
    public static int folderDivider = R.id.folderDivider;
    public static int folderHeader = R.id.folderHeader;
    public static int folderList = R.id.folderList;
    public static int folderMore = R.id.folderMore;
    public static int folderSection = R.id.folderSection;
    public static int folderTitle = R.id.folderTitle;
    public static int headerActionButton = R.id.headerActionButton;
    public static int headerActionExtra = R.id.headerActionExtra;
    public static int headerActionText = R.id.headerActionText;
    public static int headerBar = R.id.headerBar;
    public static int headerContent = R.id.headerContent;
    public static int headerIcon = R.id.headerIcon;
    public static int headerTopView = R.id.headerTopView;
    public static int image = R.id.image;
    public static int info = R.id.info;
    public static int itemTitle = R.id.itemTitle;
    public static int mediaInfo = R.id.mediaInfo;
    public static int menuAddToPlaylist = R.id.menuAddToPlaylist;
    public static int menuDelete = R.id.menuDelete;
    public static int menuHidden = R.id.menuHidden;
    public static int menuPlay = R.id.menuPlay;
    public static int menuRename = R.id.menuRename;
    /**
     * mode_button, mode_icon and mode_text keep the snake_case of their R.id names, unlike the
     * camelCase fields around them.
     */
    public static int mode_button = R.id.mode_button;
    public static int mode_icon = R.id.mode_icon;
    public static int mode_text = R.id.mode_text;
    public static int more = R.id.more;
    public static int moreButton = R.id.moreButton;
    public static int nameInput = R.id.nameInput;
    public static int open = R.id.open;
    public static int pinnedMark = R.id.pinnedMark;
    public static int play = R.id.play;
    public static int playOnPhone = R.id.playOnPhone;
    public static int playlistCount = R.id.playlistCount;
    public static int playlistList = R.id.playlistList;
    public static int playlistName = R.id.playlistName;
    /**
     * playlist_count and playlist_recycler point at R.id.playlist_count and
     * R.id.playlist_recycler. These differ from R.id.playlistCount behind playlistCount, so names
     * that differ only in case style are separate ids.
     */
    public static int playlist_count = R.id.playlist_count;
    public static int playlist_recycler = R.id.playlist_recycler;
    public static int playlistsDivider = R.id.playlistsDivider;
    public static int playlistsLabel = R.id.playlistsLabel;
    public static int query = R.id.query;
    public static int removeButton = R.id.removeButton;
    public static int removeFromPlaylist = R.id.removeFromPlaylist;
    public static int removeFromRecent = R.id.removeFromRecent;
    public static int reorderHandle = R.id.reorderHandle;
    public static int resolution = R.id.resolution;
    public static int search = R.id.search;
    public static int searchEngine = R.id.searchEngine;
    public static int serviceName = R.id.serviceName;
    public static int size = R.id.size;
    public static int sortByDate = R.id.sortByDate;
    public static int sortByName = R.id.sortByName;
    public static int sortDirectionIcon = R.id.sortDirectionIcon;
    public static int sortDirectionText = R.id.sortDirectionText;
    public static int sortOrder = R.id.sortOrder;
    public static int sortOrderArrow = R.id.sortOrderArrow;
    public static int sortOrderIcon = R.id.sortOrderIcon;
    public static int sortOrderText = R.id.sortOrderText;
    public static int sortType = R.id.sortType;
    public static int sortTypeIcon = R.id.sortTypeIcon;
    public static int sortTypeLayout = R.id.sortTypeLayout;
    public static int sourceIcon = R.id.sourceIcon;
    public static int status = R.id.status;
    public static int storageBadge = R.id.storageBadge;
    public static int subtitle = R.id.subtitle;
    public static int thumbnail = R.id.thumbnail;
    public static int title = R.id.title;
    public static int url = R.id.url;
    public static int viewAllFolders = R.id.viewAllFolders;
    public static int viewAllPlaylists = R.id.viewAllPlaylists;
    public static int viewType = R.id.viewType;

    // player: local video player
    public static int playerRoot = R.id.player_root;
    /**
     * The three guide icons for the player get separate ids for the start, middle and end
     * positions.
     */
    public static int guideIconStart = R.id.player_guide_icon_start;
    public static int guideIconMiddle = R.id.player_guide_icon_middle;
    public static int guideIconEnd = R.id.player_guide_icon_end;
    // browserrest: web page, web home, resource sheet, resolution list (values from the generated R)
    public static int webView = R.id.web_view;
    public static int suggestionList = R.id.suggestion_list;
    /**
     * homeButton, refreshButton and cancelSearch duplicate the values of bottomActionButton,
     * reloadButton and searchBarAction in the browser section. Each pair comes from one R.id
     * entry.
     */
    public static int homeButton = R.id.browser_home_button;
    public static int refreshButton = R.id.browser_reload_button;
    public static int cancelSearch = R.id.browser_search_action;
    public static int tipView = R.id.tip_view;
    public static int format = R.id.format;
    public static int nameText = R.id.name_text;
    public static int formatText = R.id.format_text;
    public static int iconImage = R.id.icon_image;
    public static int resolutionText = R.id.resolution_text;
    /**
     * media_list_view and list_title keep their R.id snake_case names as well.
     */
    public static int media_list_view = R.id.media_list_view;
    public static int list_title = R.id.list_title;
    public static int list = R.id.list;
    public static int arrow = R.id.arrow;
    public static int toggle = R.id.toggle;
    public static int container = R.id.container;
    public static int label = R.id.label;
    public static int frame = R.id.frame;
    public static int content = R.id.content;

    // castrest: cast screens, dialogs and bindings (values from the generated R)
    public static int effectLayer = R.id.effect_layer;
    public static int topDivider = R.id.top_divider;
    public static int bottomDivider = R.id.bottom_divider;
    public static int startIcon = R.id.start_icon;
    public static int endIcon = R.id.end_icon;
    public static int lottieView = R.id.lottie_view;
    public static int firstLabel = R.id.first_label;
    public static int secondLabel = R.id.second_label;
    public static int thirdLabel = R.id.third_label;
    public static int coverView = R.id.cover_view;
    public static int badgeIcon = R.id.badge_icon;
    public static int deviceCount = R.id.device_count;
    public static int hintChecked = R.id.hint_checked;
    public static int hintMute = R.id.hint_mute;
    public static int hintFeedback = R.id.hint_feedback;
    public static int hintIcon = R.id.hint_icon;
    public static int topFeedback = R.id.top_feedback;
    public static int refresh = R.id.refresh;
    public static int moreDot = R.id.more_dot;
    public static int browserDevice = R.id.browser_device;
    public static int wifiIcon = R.id.wifi_icon;
    public static int wifiName = R.id.wifi_name;
    public static int connectWifi = R.id.connect_wifi;
    public static int hotspotPanel = R.id.hotspot_panel;
    public static int hotspotSettings = R.id.hotspot_settings;
    public static int hotspotTip = R.id.hotspot_tip;
    public static int deviceListContainer = R.id.device_list_container;
    public static int feedback = R.id.feedback;
    /**
     * cancel takes R.id.cancel, which differs from R.id.corerest_search_cancel behind cancelButton
     * and from R.id.browser_search_action behind cancelSearch.
     */
    public static int cancel = R.id.cancel;
    public static int disconnect = R.id.disconnect;
    public static int itemLabel = R.id.item_label;
    public static int rightIcon = R.id.right_icon;
    public static int closeButton = R.id.close_button;
    public static int viewPager = R.id.view_pager;
    public static int nextIcon = R.id.next_icon;
    public static int descriptionText = R.id.description_text;
    /**
     * recycler_view holds the same R.id.recycler_view value as recyclerView near the top of the
     * class.
     */
    public static int recycler_view = R.id.recycler_view;
    public static int nestedScroll = R.id.nested_scroll;
    public static int messageText = R.id.message_text;
    public static int heading = R.id.heading;
    public static int summary = R.id.summary;
    public static int statusIcon = R.id.status_icon;
    public static int statusTitle = R.id.status_title;
    public static int connectLabel = R.id.connect_label;
    public static int idleIcon = R.id.idle_icon;
    public static int connectedIndicator = R.id.connected_indicator;
    public static int connectButton = R.id.connect_button;
    public static int connectExtra = R.id.connect_extra;
    public static int connectFooter = R.id.connect_footer;
    public static int photoAudioButton = R.id.photo_audio_button;
    public static int onlineVideoButton = R.id.online_video_button;
    public static int localVideoButton = R.id.local_video_button;
    /**
     * This pager holds R.id.pager, a view id. It is unrelated to the pager layout field in
     * LayoutIds2.
     */
    public static int pager = R.id.pager;
    public static int dotsLayout = R.id.dots_layout;
    public static int wifiButton = R.id.wifi_button;
    public static int hotspotButton = R.id.hotspot_button;
    public static int permissionLayout = R.id.permission_layout;
    public static int permissionText = R.id.permission_text;
    public static int permissionButton = R.id.permission_button;
    public static int permissionHint = R.id.permission_hint;
    public static int grantPermission = R.id.grant_permission;
    public static int hiddenView = R.id.hidden_view;
    public static int emptyText = R.id.empty_text;
    public static int permissionImage = R.id.permission_image;
    public static int permissionContent = R.id.permission_content;
    public static int permissionGuide = R.id.permission_guide;
    public static int permissionAction = R.id.permission_action;
    public static int deviceName = R.id.device_name;
    public static int playPause = R.id.play_pause;
    public static int stop = R.id.stop;
    public static int tabLayout = R.id.tab_layout;
    /**
     * playlistNameInput uses R.id.playlist_name_input, a different entry from R.id.nameInput
     * behind nameInput.
     */
    public static int playlistNameInput = R.id.playlist_name_input;
    public static int playlistItemCount = R.id.playlist_item_count;
    public static int newPlaylistLabel = R.id.new_playlist_label;
    public static int hintText = R.id.hint_text;
    public static int engineIcon = R.id.engine_icon;
    public static int engineName = R.id.engine_name;
    public static int engineChecked = R.id.engine_checked;
    public static int adBlockSwitch = R.id.ad_block_switch;
    public static int sniffSwitch = R.id.sniff_switch;
    public static int noVideoText = R.id.no_video_text;
    public static int close = R.id.close;
    public static int feedbackUrl = R.id.feedback_url;
    public static int pageIndicator = R.id.page_indicator;
    public static int previous = R.id.previous;
    public static int next = R.id.next;
    public static int guideText1 = R.id.guide_text1;
    public static int guideText2 = R.id.guide_text2;
    public static int guideText3 = R.id.guide_text3;
    public static int howToText1 = R.id.how_to_text1;
    public static int howToText2 = R.id.how_to_text2;
    public static int howToText3 = R.id.how_to_text3;
    public static int howToText4 = R.id.how_to_text4;
    public static int actionSearch = R.id.action_search;
    public static int actionViewType = R.id.action_view_type;
    public static int hiddenMenuItem = R.id.hidden_menu_item;
    public static int menuHiddenInPlaylist = R.id.menu_hidden_in_playlist;
    public static int actionAdd = R.id.action_add;
    /**
     * menuHelp repeats R.id.menu_help, already held by helpMenuItem.
     */
    public static int menuHelp = R.id.menu_help;
    public static int mirrorHiddenItem = R.id.mirror_hidden_item;
    public static int mirrorHiddenAction = R.id.mirror_hidden_action;
    public static int mirrorHiddenOption = R.id.mirror_hidden_option;
    /**
     * option1 to option3 are the same R.id entries as themeSystemOption, themeLightOption and
     * themeDarkOption.
     */
    public static int option1 = R.id.option1;
    public static int option2 = R.id.option2;
    public static int option3 = R.id.option3;
    public static int group = R.id.group;

    // ktcast2: device window, cast options, IPTV lists, media folders (values from the generated R)
    public static int helpLink = R.id.help_link;
    /**
     * emptyLayout, emptyTipView and emptyGuideView each take their own R.id entry, separate from
     * emptyView and emptyText.
     */
    public static int emptyLayout = R.id.empty_layout;
    public static int addButton = R.id.add_button;
    public static int emptyTipView = R.id.empty_tip;
    public static int emptyGuideView = R.id.empty_guide;
    public static int loadingView = R.id.loading_view;
    public static int permissionView = R.id.permission_view;
    /**
     * swipeRefreshLayout and swipeRefresh name different R.id entries despite the similar names.
     */
    public static int swipeRefreshLayout = R.id.swipe_refresh_layout;
    public static int menuAdd = R.id.menu_add;
    public static int menuSecondary = R.id.menu_secondary;
    public static int menuTertiary = R.id.menu_tertiary;
    public static int menuDrawer = R.id.menu_drawer;
    public static int actionFilter = R.id.action_filter;
    public static int actionExtra = R.id.action_extra;

    // corerest: core dialogs, IPTV channel rows (values from the generated R)
    public static int sdAccessText = R.id.corerest_sd_access_text;
    public static int searchInput = R.id.corerest_search_input;
    /**
     * The corerest fields carry a corerest_ prefix in R, so cancelButton and searchInput do not
     * collide with the unprefixed cancel or the browser search ids.
     */
    public static int cancelButton = R.id.corerest_search_cancel;

    // browser: the page menu's add-bookmark entry (values from the generated R)
    public static int actionAddBookmark = R.id.browser_action_add_bookmark;
}
