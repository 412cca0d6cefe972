/*
 * Holds fixed tables that link short lowercase code strings, such as usd or eur, to mipmap image
 * resource ids, plus two int flags and two string constants. As a Kotlin object it has one shared
 * instance, so img, key and map are global mutable state that any caller can reassign or edit. img
 * and key list mostly the same codes but in different orders, so they are not paired by index.
 * getImageMap is the keyed route: it writes every pairing into the shared map and returns it, so
 * getImageMap()["usd"] yields the usd image id, while an unknown or upper-case code yields null.
 */
package com.tormeren.conversion

import java.util.HashMap

object ImageHelper {
    val check = 1
    val unChcek = 2
    val privacy = "https://short.example/privacy"
    val argunent = "https://short.example/agreement"
    /**
     * Starts empty and stays empty until getImageMap is first called, so reading map directly
     * before that finds no entries.
     */
    var map = HashMap<String,Int>()
    /**
     * Resource ids in their own order; the try image is the trys resource, and there is no
     * separate qar image.
     */
    var img  = intArrayOf(R.mipmap.afn,
            R.mipmap.dzd,
            R.mipmap.ars,
            R.mipmap.aud,
            R.mipmap.azn,
            R.mipmap.bdt,
            R.mipmap.bgn,
            R.mipmap.bmd,
            R.mipmap.brl,
            R.mipmap.bwp,
            R.mipmap.byr,
            R.mipmap.cad,
            R.mipmap.chf,
            R.mipmap.clp,
            R.mipmap.cny,
            R.mipmap.cop,
            R.mipmap.cup,
            R.mipmap.czk,
            R.mipmap.dkk,
            R.mipmap.egp,
            R.mipmap.etb,
            R.mipmap.eur,
            R.mipmap.gbp,
            R.mipmap.ghc,
            R.mipmap.gtq,
            R.mipmap.hkd,
            R.mipmap.hrk,
            R.mipmap.huf,
            R.mipmap.idr,
            R.mipmap.ils,
            R.mipmap.inr,
            R.mipmap.isk,
            R.mipmap.jmd,
            R.mipmap.jod,
            R.mipmap.jpy,
            R.mipmap.kes,
            R.mipmap.krw,
            R.mipmap.kwd,
            R.mipmap.kzt,
            R.mipmap.lak,
            R.mipmap.lbp,
            R.mipmap.lkp,
            R.mipmap.ltl,
            R.mipmap.mad,
            R.mipmap.mnt,
            R.mipmap.mop,
            R.mipmap.mur,
            R.mipmap.myr,
            R.mipmap.nok,
            R.mipmap.nzd,
            R.mipmap.omr,
            R.mipmap.pen,
            R.mipmap.php,
            R.mipmap.pkr,
            R.mipmap.pln,
            R.mipmap.pyg,
            R.mipmap.ron,
            R.mipmap.rub,
            R.mipmap.sar,
            R.mipmap.sek,
            R.mipmap.sgd,
            R.mipmap.sos,
            R.mipmap.thb,
            R.mipmap.trys,
            R.mipmap.twd,
            R.mipmap.tzs,
            R.mipmap.usd,
            R.mipmap.uyu,
            R.mipmap.vnd,
            R.mipmap.iep,
            R.mipmap.aed,
            R.mipmap.ats,
            R.mipmap.bhd,
            R.mipmap.pab,
            R.mipmap.bef,
            R.mipmap.bob,
            R.mipmap.fim,
            R.mipmap.zwd,
            R.mipmap.lvl,
            R.mipmap.buk,
            R.mipmap.mxn,
            R.mipmap.lkr,
            R.mipmap.tnd,
            R.mipmap.veb,
            R.mipmap.grd,
            R.mipmap.zar)
    /**
     * Codes in an order of their own: index 2 is buk here but ars in img, and idr comes before huf
     * here but after it in img, so the same index in both arrays can name different codes.
     */
    var key = arrayOf("afn",
            "dzd",
            "buk",
            "ars",
            "aud",
            "azn",
            "bdt",
            "bgn",
            "bmd",
            "brl",
            "bwp",
            "byr",
            "cad",
            "chf",
            "clp",
            "cny",
            "cop",
            "cup",
            "czk",
            "dkk",
            "egp",
            "etb",
            "eur",
            "gbp",
            "ghc",
            "gtq",
            "hkd",
            "hrk",
            "idr",
            "huf",
            "ils",
            "inr",
            "isk",
            "jmd",
            "jod",
            "jpy",
            "kes",
            "krw",
            "kwd",
            "kzt",
            "lak",
            "lbp",
            "lkp",
            "ltl",
            "mad",
            "mnt",
            "mop",
            "mur",
            "myr",
            "nok",
            "nzd",
            "omr",
            "pen",
            "php",
            "pkr",
            "pln",
            "pyg",
            "ron",
            "rub",
            "sar",
            "sek",
            "sgd",
            "sos",
            "thb",
            "try",
            "twd",
            "tzs",
            "usd",
            "uyu",
            "vnd",
            "iep",
            "aed",
            "ats",
            "bhd",
            "pab",
            "bef",
            "bob",
            "fim",
            "zwd",
            "qar",
            "lvl",
            "mxn",
            "lkr",
            "tnd",
            "veb",
            "grd",
            "zar")

    /**
     * Every call repeats all the puts; HashMap replaces the value of an existing key, so repeated
     * calls still leave one entry per code and return the same instance each time. Lookups are
     * case-sensitive, so USD finds nothing.
     */
    fun getImageMap() : HashMap<String,Int> {
        map["afn"] = R.mipmap.afn
        map["aed"] = R.mipmap.aed

        map["grd"] = R.mipmap.grd
        map["veb"] = R.mipmap.veb
        map["tnd"] = R.mipmap.tnd
        map["lkr"] = R.mipmap.lkr
        map["mxn"] = R.mipmap.mxn
        map["buk"] = R.mipmap.buk
        // qar is given the bhd image, so both codes resolve to the same resource id.
        map["qar"] = R.mipmap.bhd
        map["lvl"] = R.mipmap.lvl
        map["zwd"] = R.mipmap.zwd
        map["fim"] = R.mipmap.fim
        map["bob"] = R.mipmap.bob
        map["bef"] = R.mipmap.bef
        map["pab"] = R.mipmap.pab
        map["bhd"] = R.mipmap.bhd
        map["ats"] = R.mipmap.ats
        map["iep"] = R.mipmap.iep

        map["dzd"] = R.mipmap.dzd
        map["ars"] = R.mipmap.ars
        map["aud"] = R.mipmap.aud
        map["azn"] = R.mipmap.azn
        map["bdt"] = R.mipmap.bdt
        map["bgn"] = R.mipmap.bgn
        map["bmd"] = R.mipmap.bmd
        map["brl"] = R.mipmap.brl
        map["bwp"] = R.mipmap.bwp
        map["byr"] = R.mipmap.byr

        map["idr"] = R.mipmap.idr

        map["cad"] = R.mipmap.cad
        map["chf"] = R.mipmap.chf
        map["clp"] = R.mipmap.clp
        map["cny"] = R.mipmap.cny
        map["cop"] = R.mipmap.cop
        map["cup"] = R.mipmap.cup
        map["czk"] = R.mipmap.czk
        map["dkk"] = R.mipmap.dkk
        map["egp"] = R.mipmap.egp
        map["etb"] = R.mipmap.etb
        map["eur"] = R.mipmap.eur
        map["gbp"] = R.mipmap.gbp
        map["ghc"] = R.mipmap.ghc
        map["gtq"] = R.mipmap.gtq
        map["hkd"] = R.mipmap.hkd
        map["hrk"] = R.mipmap.hrk
        map["huf"] = R.mipmap.huf
        map["ils"] = R.mipmap.ils
        map["inr"] = R.mipmap.inr
        map["isk"] = R.mipmap.isk
        map["jmd"] = R.mipmap.jmd
        map["jod"] = R.mipmap.jod
        map["jpy"] = R.mipmap.jpy
        map["kes"] = R.mipmap.kes
        map["krw"] = R.mipmap.krw
        map["kwd"] = R.mipmap.kwd
        map["kzt"] = R.mipmap.kzt
        map["lak"] = R.mipmap.lak
        map["lbp"] = R.mipmap.lbp
        map["lkp"] = R.mipmap.lkp
        map["ltl"] = R.mipmap.ltl
        map["mad"] = R.mipmap.mad
        map["mnt"] = R.mipmap.mnt
        map["mop"] = R.mipmap.mop
        map["mur"] = R.mipmap.mur
        map["myr"] = R.mipmap.myr
        map["nok"] = R.mipmap.nok
        map["nzd"] = R.mipmap.nzd
        map["omr"] = R.mipmap.omr
        map["pen"] = R.mipmap.pen
        map["php"] = R.mipmap.php
        map["pkr"] = R.mipmap.pkr
        map["pln"] = R.mipmap.pln
        map["pyg"] = R.mipmap.pyg
        map["ron"] = R.mipmap.ron
        map["rub"] = R.mipmap.rub
        map["sar"] = R.mipmap.sar
        map["sek"] = R.mipmap.sek
        map["sgd"] = R.mipmap.sgd
        map["sos"] = R.mipmap.sos
        map["thb"] = R.mipmap.thb
        // The key is try while the resource is named trys, the same resource img uses.
        map["try"] = R.mipmap.trys
        map["twd"] = R.mipmap.twd
        map["tzs"] = R.mipmap.tzs
        map["usd"] = R.mipmap.usd
        map["uyu"] = R.mipmap.uyu
        map["vnd"] = R.mipmap.vnd
        map["zar"] = R.mipmap.zar

        // Returns the shared map itself: a caller's changes or removals of listed codes last until
        // the next call puts them back, while keys a caller adds stay for good.
        return map

    }
}
