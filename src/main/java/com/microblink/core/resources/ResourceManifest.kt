/*
 * Holds a fixed, read-only table that pairs each resource file name with the SHA-256 digest its
 * contents are expected to have, written as 64 hexadecimal characters. The table is built once,
 * when the object is first accessed, and is only read after that. Code that checks or downloads
 * resources can look up a file name here to learn which hash a correct copy must produce.
 */
package com.microblink.core.resources

/**
 * Maps resource file names to their expected SHA-256 hashes.
 */
internal object ResourceManifest {
  /**
   * Built with mapOf, so entries keep the order in which they are written and the map cannot be
   * changed at run time. A lookup must use the exact file name, extension included, and any name
   * not listed returns null. If the same key appeared twice, the later value would silently
   * replace the earlier one. Each value is 64 hex characters, which is 32 bytes, the length of a
   * SHA-256 digest. To add a resource, add one pair here.
   */
  val checksums = mapOf(
    "ccc_lookup_table.zzip" to "25fcbe37707d6bd1f4e0dbc7032700b1099d4b82a5fac20770133834a5431d60",
    "Model_f531088a1f65a31d6ba039e09446fe24c18360080fec3792308ac01514803620.rtttl" to "403290ec4e4b5987cd36e5c930d6563bb35e94ff8b1884132503cb324c5899d2",
    "Model_93607315418f2c5d3abec06d0b2a81e69abeb1b8d0506ed6373d7d74bd5e4b05.rtttl" to "79bb41b564a2904e832fd6d6610b20308210293a89a47e606e96197bc7d84cda",
    "Model_faf688599c7e261a2a7404730f69ed029115bb0d3e7a3657731d88e701720efe.rtttl" to "7e608a509c1413f33df020c79d6276fec2e6d8c4d4b72766a6c020efb42b43cf",
    "Model_b452fd3cd4037080cfcb4c423dba5bc58c8ceafc28427fdf9c5778fb353f088e.rtttl" to "180119c1917935b4c0a44793d1bf3a7f4afdfae2b24ba95932e6781d48a43127",
    "Model_fc22f7553e3e85531eb79ef6db1474302664508cc7ae4ff0d950447b20f2f8ee.rtttl" to "af1059000b474cd998e2e424262163da3a3274d40dcd014107f44ef1b88f3f1d",
    "Model_a9623413eba53db7d5cd23301e49b37d71d77290b0b2bc2efa9cbe69cb7e2b2e.rtttl" to "c32f1ba290df937daceb56a6a01e8b2d5dbd46b08acf62b29974b0bbcdf18b96",
    "Model_8c7727da554fd257fa758787ca3d0f517b47f6c5ba791792f516da7dd210fde8.rtttl" to "637c348c0f5940c4edeb50b1dbf5e5574b97060ab373fed9667e4762375e3248",
    "Model_473ac5f5e256623c0a6b282698c1f1b033b9fb5359e6aa142e9fb4a4022afe4e.rtttl" to "8bece4d92f69a65e3611d9a0da87d1bf337003195f62ce0caf0d02a3277d410b",
    "Model_2880751121560047e6dc571bc8ff4683aeb863886f7c0789234594ceb1e23577.rtttl" to "a9501dd262ffd1a74cf73304d1a6c258ef42c79305cf6bc2222bd7bb9d42364f",
    "Model_8326c5065a6d8451d6d004db73babf4a4a9f502c68643a14934cc098d04bf44f.rtttl" to "a92a1867405dc9019231b2eaa1a1e4572975d20aee997b231b8bddc9e4f1185c",
    "Model_f479233a81ecef2708f6217ed1e29dfe437522e0cf34bd4d9ef6c39266afa9ab.rtttl" to "ffaf07998839448fb233e22931ee5be4f16e6a56872ead471b64d1b6b0b07b75",
    "Model_4336af7999b059ac75281d0d71b60dd55b33c2b22c2b2c8e2b9ab56fe6ad720d.rtttl" to "8595d0f208af3d392a1a8d42f099181e56b8d731691a1994dd2dded6b5d90755",
    "Model_36d8e94f4cb46097bd6b7385f2aa91fcdee1a5fefeec59e56d1b9e82c94b00a7.rtttl" to "43eb07f0ad07e4a0dd2b5d8973fae1b0c66e586838da4b6eb85655aea4b75b69",
    "Model_07c7ab860e77ec2e92bb822f6d62424b8595a5beb4340f6b2f7f6a4cffa5d050.rtttl" to "ffb65e14de57564460d5cc2bd68785d315e6c8b7a8cae2b56792b080075a5561",
    "Model_f2874f5766b779c063dbe30467979163497dc4b29c43bab23d70c798ee32993a.rtttl" to "e07141ce6e363a2c7718ee8dc8bdee275c0947c0812ce56044ec03d8064a7c3a",
    "Model_3b11c3ffacbbf390b932fb9a7024f1a0016f66281ea8c790f8b5903374ad89c2.rtttl" to "b4d598a0f368c1accbf2d0b5342517035c25fe4197570f69990ba48f8c02a67c",
    "Model_92fad94c6d734a880f5555b0cb6f436b91a2f3c36435d895fc0fab48772e2bbf.rtttl" to "e59ffa861a1e7a76552788df3dfbe71a1f7c7adcd3998c36c02cc1d1b664aa76",
    "Model_a1516add883f909ebecf9b565238086f8f31bbb3e7fb2113258e3ae7c659555e.rtttl" to "e327f3c9da2e4d5e2be98195b24aabae557ec3cfb99b91e5630d7efab8ef93d8"
  )
}
